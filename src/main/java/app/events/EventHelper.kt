package app.events

/** Will be the event helper; for now an injection target of AppComponent. */
class EventHelper
