package app.api

/** Will be the API helper; for now an injection target of AppComponent. */
class ApiHelper
