package viewmodel

import androidx.lifecycle.ViewModel

/** The view model of a live class's settings panel (its layout's variable); the settings themselves live in the class's view model. */
class MultipleValidityListAdapter : ViewModel()
