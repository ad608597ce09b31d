package events

/**
 * Asks a course's screens to load the course again; [value] tells whether the trial session ended
 * (null when it is not known).
 */
class CourseRefreshEvent(val value: Boolean?)
