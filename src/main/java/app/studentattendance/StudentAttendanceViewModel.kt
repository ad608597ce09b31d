package app.studentattendance

import androidx.lifecycle.ViewModel

/** Will be the view model of the student attendance; for now an injection target of AppComponent. */
class StudentAttendanceViewModel : ViewModel()
