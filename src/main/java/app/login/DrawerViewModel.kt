package app.login

import androidx.lifecycle.ViewModel

/** Will be the view model of the drawer; for now an injection target of AppComponent. */
class DrawerViewModel : ViewModel()
