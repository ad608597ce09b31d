package co.valmera.app.data.model.kycSurvey

/** Server response model. */
class SurveyResponseModel
