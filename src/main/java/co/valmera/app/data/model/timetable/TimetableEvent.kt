package co.valmera.app.data.model.timetable

import co.valmera.app.data.model.base.TestBaseModel

/**
 * One timetable event: its dates (yyyy-MM-dd) and times (HH:mm), its batch, and the test it is,
 * if it is one.
 */
class TimetableEvent {
    val id: Int = 0
    val title: String? = null
    val startDate: String? = null
    val endDate: String? = null
    val startTime: String? = null
    val endTime: String? = null
    val batchName: String? = null
    val batchTest: TestBaseModel? = null
}
