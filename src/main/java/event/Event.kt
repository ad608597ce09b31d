package event

/**
 * The outcome of a one-off request posted to a screen: whether it succeeded, and its [content],
 * which is null when it failed.
 */
class Event<T>(val isSuccess: Boolean, val content: T?)
