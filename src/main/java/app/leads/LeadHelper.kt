package app.leads

/** Will be the lead helper; for now an injection target of AppComponent. */
class LeadHelper
