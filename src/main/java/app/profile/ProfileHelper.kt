package app.profile

/** Will be the profile helper; for now an injection target of AppComponent. */
class ProfileHelper
