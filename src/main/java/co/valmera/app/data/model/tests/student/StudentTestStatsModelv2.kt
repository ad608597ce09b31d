package co.valmera.app.data.model.tests.student

/** Server response model. */
class StudentTestStatsModelv2
