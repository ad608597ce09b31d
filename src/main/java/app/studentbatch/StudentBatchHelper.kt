package app.studentbatch

/** Will be the student batch helper; for now an injection target of AppComponent. */
class StudentBatchHelper
