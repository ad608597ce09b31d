package app.di.presenter

/** Will be the presenter helper; for now an injection target of AppComponent. */
class PresenterHelper
