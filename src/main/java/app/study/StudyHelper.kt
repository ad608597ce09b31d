package app.study

/** Will be the study helper; for now an injection target of AppComponent. */
class StudyHelper
