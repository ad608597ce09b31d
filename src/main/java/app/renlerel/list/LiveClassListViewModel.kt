package app.renlerel.list

import androidx.lifecycle.ViewModel

/** Will be the view model of the live class list; for now an injection target of AppComponent. */
class LiveClassListViewModel : ViewModel()
