package app.offline

/** Will be the offline helper; for now an injection target of AppComponent. */
class OfflineHelper
