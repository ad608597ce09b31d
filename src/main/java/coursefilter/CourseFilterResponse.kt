package coursefilter

/** Server response model. */
class CourseFilterResponse
