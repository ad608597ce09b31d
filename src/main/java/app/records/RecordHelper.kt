package app.records

/** Will be the record helper; for now an injection target of AppComponent. */
class RecordHelper
