package app.viewmodel

/** Will hand view models to classes that are not screens; for now an injection target of AppComponent. */
class AppViewModelProvider
