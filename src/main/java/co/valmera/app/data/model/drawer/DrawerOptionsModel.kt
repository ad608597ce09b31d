package co.valmera.app.data.model.drawer

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** One row of the side drawer's option list. */
class DrawerOptionsModel {
    var displayName: String? = null
    var iconUrl: String? = null
    var deeplinkModel: DeeplinkModel? = null
}
