package co.valmera.app.data.model.tests.subjectiveTest

/** Server response model. */
class SubmitTestResponseModel
