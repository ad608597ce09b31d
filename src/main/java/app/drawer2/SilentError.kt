package app.drawer2

/**
 * The error of a failed [Resource] that the screen must not report to the user.
 */
class SilentError : Error()
