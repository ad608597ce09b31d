package app.feed

/** Will be the feed helper; for now an injection target of AppComponent. */
class FeedHelper
