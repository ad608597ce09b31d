package co.valmera.app.data.model.antmedia

import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable

/** A trial live class a student may join: its session and the course it belongs to. */
class TrialLiveClassData : JsonParcelable() {
    var sessionId: String? = null
    var courseId: Int? = null

    companion object {
        @JvmField
        val CREATOR = JsonCreator(TrialLiveClassData::class.java)
    }
}
