package co.valmera.app.data.model.dynamicStore

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** Server response model. */
class FetchStoreTabsResponseModel {
    var data: FetchStoreTabsData? = null
}

/** The data part of [FetchStoreTabsResponseModel]: where the app goes next. */
class FetchStoreTabsData {
    var deeplink: DeeplinkModel? = null
}
