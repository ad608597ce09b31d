package co.valmera.app.data.model.student.dashboard

/** Server response model. */
class StudentBatchTestModel
