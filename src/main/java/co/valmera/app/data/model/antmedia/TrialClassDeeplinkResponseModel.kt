package co.valmera.app.data.model.antmedia

/** Server response model. */
class TrialClassDeeplinkResponseModel {
    var data: TrialClassDeeplinkDataModel = TrialClassDeeplinkDataModel()
}

/** The data part of [TrialClassDeeplinkResponseModel]: the course of the trial class. */
class TrialClassDeeplinkDataModel {
    var courseId: Int? = null
}
