package co.valmera.app.ui.tutor.batchdetails.students

import androidx.fragment.app.Fragment

/** Will be the student selection screen part; for now an injection target of AppComponent. */
class StudentSelectionFragment : Fragment()
