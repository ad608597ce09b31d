package app.progress

/** Will be the progress helper; for now an injection target of AppComponent. */
class ProgressHelper
