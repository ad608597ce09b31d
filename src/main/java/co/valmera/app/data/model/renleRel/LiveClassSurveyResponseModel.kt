package co.valmera.app.data.model.renleRel

/** Server response model. */
class LiveClassSurveyResponseModel(val data: Data?) {
    /** The survey a student fills in after a live class: its id and questions. */
    class Data(val surveyId: String?, val questions: ArrayList<LiveSurveyResponseModel>?)
}
