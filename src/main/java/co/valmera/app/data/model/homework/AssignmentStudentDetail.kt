package co.valmera.app.data.model.homework

import co.valmera.app.data.model.notices.history.Attachment

/**
 * A homework and the student's submission: the tutor's topic, notes, deadline (milliseconds) and
 * files, the files the student sent, and whether they have submitted (1) or not (0).
 */
class AssignmentStudentDetail {
    var id: Int = 0
    var topic: String? = null
    var notes: String? = null
    var submissionDate: Long = -1
    var attachments: ArrayList<Attachment>? = null
    var submittedAttachments: ArrayList<Attachment>? = null
    var isSubmitted: Int = 0
}
