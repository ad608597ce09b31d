package app.attendance

/** Will be the attendance helper; for now an injection target of AppComponent. */
class AttendanceHelper
