package app.selection

/** Will be the selection helper; for now an injection target of AppComponent. */
class SelectionHelper
