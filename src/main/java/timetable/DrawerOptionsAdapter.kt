package timetable

/** Will be the adapter of the drawer options list; for now an injection target of AppComponent. */
class DrawerOptionsAdapter
