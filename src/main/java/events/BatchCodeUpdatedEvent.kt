package events

/** Sent on the app's bus when a batch's code was changed: screens of that batch take the new one. */
class BatchCodeUpdatedEvent(val batchCode: String?)
