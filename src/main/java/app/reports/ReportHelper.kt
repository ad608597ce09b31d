package app.reports

/** Will be the report helper; for now an injection target of AppComponent. */
class ReportHelper
