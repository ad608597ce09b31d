package co.valmera.app.data.model.tabs

/** Server response model: the home screen's bottom tabs for the signed-in user. */
class BottomTabsResponse {
    var data: BottomTabsData? = null
}

/** The data part of [BottomTabsResponse]. */
class BottomTabsData {
    var isReviewer: Int? = null
    var tabs: List<BottomTab>? = null
}

/** One tab: its title and the deeplink screen (and first parameter) it opens. */
class BottomTab {
    var title: String? = null
    var screen: String? = null
    var paramOne: String? = null
}
