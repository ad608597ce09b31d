package co.valmera.app.data.model.tabs

/** Server response model. */
class BottomTabsResponse {
    var data: BottomTabsData? = null
}

/** The data part of [BottomTabsResponse]. */
class BottomTabsData {
    /** 1 when the signed-in user reviews the app, 0 when not; null when the server leaves it out. */
    var isReviewer: Int? = null
}
