package co.valmera.app.data.model.base

/** Server response model. */
class ActiveSurveysResponseModel {
    var data: ActiveSurveyData? = null
}
