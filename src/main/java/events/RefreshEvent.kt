package events

/** Sent on the app's event bus when the batch list should be loaded again. */
class RefreshEvent
