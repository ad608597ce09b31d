/*
 * Presenter contract for the homework screen. It loads details by id, reads a count, and sends or
 * updates an assignment's attachments with optional deletions.
 */
package app.homework

import app.drawer2.BasePresenter2
import co.valmera.app.data.model.notices.history.Attachment

interface HomeworkPresenter<V : HomeworkDetailView> : BasePresenter2<V> {
    fun loadDetails(homeworkId: Int)

    fun getCount(): Int

    fun updateAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?)

    fun sendAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?)
}
