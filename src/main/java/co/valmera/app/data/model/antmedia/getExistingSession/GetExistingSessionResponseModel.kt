package co.valmera.app.data.model.antmedia.getExistingSession

/** Server response model. */
class GetExistingSessionResponseModel(val existingData: ExistingData)

/** A live class a user joins: its title, stream key, and whether it is a demo (trial) of a course. */
class ExistingData(
    val liveSessionId: Int = 0,
    val title: String = "",
    val streamKey: String? = null,
    val isTextAnimationEnabled: Int = 0,
    val isLocalLogEnabled: Int = 0,
    val isTrial: Int = 0,
    val baseCourseId: Int? = null,
    val promotedCourseId: Int? = null
)
