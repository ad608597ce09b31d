package app.childpicker

import androidx.fragment.app.Fragment

/** Will be the child picker screen part; for now an injection target of AppComponent. */
class ChildPickerFragment : Fragment()
