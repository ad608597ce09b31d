package co.valmera.app.data.model.tabs

/** Server response model. */
class BottomTabsResponse {
    val data: Data? = null

    class Data {
        /** 1 when the signed-in user is a reviewer of the store listing. */
        var isReviewer: Int? = null
    }
}
