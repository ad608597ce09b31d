package app.language

/** Will be the language helper; for now an injection target of AppComponent. */
class LanguageHelper
