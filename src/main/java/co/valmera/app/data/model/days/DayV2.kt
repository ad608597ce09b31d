package co.valmera.app.data.model.days

import java.io.Serializable

/** A weekday of a batch's classes (0 is Sunday) with its class slots, times as HH:mm:ss. */
class DayV2(val dayNumber: Int, val dayText: String) : Serializable {
    var timingList: ArrayList<Timing> = ArrayList()

    class Timing(var dayStartTime: String? = null, var dayEndTime: String? = null, var isEdited: Boolean = false) : Serializable
}
