package app.courseoverview

/** Server response model. */
class CourseAddressListResponse
