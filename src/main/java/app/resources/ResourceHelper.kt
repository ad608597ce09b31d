package app.resources

/** Will be the resource helper; for now an injection target of AppComponent. */
class ResourceHelper
