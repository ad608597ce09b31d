package app.institute

/** Will be the institute helper; for now an injection target of AppComponent. */
class InstituteHelper
