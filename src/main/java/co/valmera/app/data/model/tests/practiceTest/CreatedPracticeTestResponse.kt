package co.valmera.app.data.model.tests.practiceTest

/** Server response model. */
class CreatedPracticeTestResponse
