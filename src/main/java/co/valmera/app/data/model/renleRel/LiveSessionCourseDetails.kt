package co.valmera.app.data.model.renleRel

/** Server response model. */
class LiveSessionCourseDetails(val data: Data) {
    class Data(val course: LiveCourseDetails)
}

/** The course a live class belongs to, as its course card shows it, and whether the student bought it. */
class LiveCourseDetails(
    val details: Details? = null,
    val durationText: Text? = null,
    val resourseDataText: Text? = null,
    val metaData: MetaData = MetaData()
) {
    class Details(val name: String?, val description: String?, val imageUrl: String?)
    class Text(val iconUrl: String?, val heading: String?, val subHeading: String?)
    class MetaData(val isPurchased: Int = 0, val couponEmblem: CouponEmblem? = null)
    class CouponEmblem(val iconUrl: String?, val text: String?)
}
