package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** An assignment on a student's profile: topic, batch, deadline (milliseconds), whether it is submitted (1), and where a tap leads. */
class AssignmentModel {
    var topic: String? = null
    var batchName: String? = null
    var submissionDate: Long = 0
    var isSubmitted: Int = 0
    var deeplink: DeeplinkModel? = null
}
