package co.valmera.app.data.model.antmedia.createSessionRM

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** Server response model. */
class CreateOVLiveSessionResponseModel(val status: String, val createData: CreateData)

/** A started live class. popUpData and remainingTime (seconds) come for a demo of a course not bought. */
class CreateData(
    val appLogo: String? = null,
    val tutorLogo: String? = null,
    val title: String = "",
    val isTextAnimationEnabled: Int = 0,
    val isTrial: Int = 0,
    val baseCourseId: Int? = null,
    val promotedCourseId: Int? = null,
    val socialLinksWebsite: SocialLinks? = null,
    val popUpData: LivePurchasePopupModel? = null,
    val remainingTime: Int? = null
) {
    class SocialLinks(val copyUrl: String?)
}

/** The course a demo class promotes, and where its buttons lead. */
class LivePurchasePopupModel(
    val details: Details? = null,
    val durationText: Text? = null,
    val resourseDataText: Text? = null,
    val priceDetails: Price? = null,
    val couponText: String? = null,
    val redirectDeeplink: DeeplinkModel? = null,
    val couponDeeplink: DeeplinkModel? = null,
    val buyNowDeeplink: DeeplinkModel? = null,
    /** Short labels of the course ("Live classes", "Notes"). */
    val courseTagList: ArrayList<String>? = null
) {
    class Details(val name: String?, val imageUrl: String?)
    class Text(val heading: String?)
    class Price(val price: Float, val discount: Float)
}
