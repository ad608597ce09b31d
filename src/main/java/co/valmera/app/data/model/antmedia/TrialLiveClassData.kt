package co.valmera.app.data.model.antmedia

/** A trial live class a student may join: its session and the course it belongs to. */
class TrialLiveClassData {
    var sessionId: String? = null
    var courseId: Int? = null
}
