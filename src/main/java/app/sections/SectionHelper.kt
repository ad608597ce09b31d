package app.sections

/** Will be the section helper; for now an injection target of AppComponent. */
class SectionHelper
