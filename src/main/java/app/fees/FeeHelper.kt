package app.fees

/** Will be the fee helper; for now an injection target of AppComponent. */
class FeeHelper
