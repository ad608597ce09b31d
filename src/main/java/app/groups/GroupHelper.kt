package app.groups

/** Will be the group helper; for now an injection target of AppComponent. */
class GroupHelper
