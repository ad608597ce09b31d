package co.valmera.app.data.model.base

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A survey the user is asked to take, opened through its deeplink. */
class ActiveSurveyData {
    var deeplink: DeeplinkModel? = null
}
