package co.valmera.app.data.model.homework

/** The students of a homework and their submissions, as a tutor's assignment screen shows them. */
class AssignmentStudentDetailsModel
