package co.valmera.app.ui.tutor.batchdetails.students

import androidx.fragment.app.Fragment

/** Will be the student add screen part; for now an injection target of AppComponent. */
class StudentAddFragment : Fragment()
