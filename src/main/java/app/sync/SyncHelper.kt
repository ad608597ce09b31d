package app.sync

/** Will be the sync helper; for now an injection target of AppComponent. */
class SyncHelper
