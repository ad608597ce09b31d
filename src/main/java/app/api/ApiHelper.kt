package app.api

/** Will be the api helper; for now an injection target of AppComponent. */
class ApiHelper
