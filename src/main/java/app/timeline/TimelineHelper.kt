package app.timeline

/** Will be the timeline helper; for now an injection target of AppComponent. */
class TimelineHelper
