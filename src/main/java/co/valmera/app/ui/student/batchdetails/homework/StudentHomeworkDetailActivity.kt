/*
 * Shows one homework to its student and sends their submission. loadDetails answers through
 * showDetail, which draws the tutor's files and resets the editable files list and the removed
 * list to what the server holds. Picked files are appended to files, and removing a sent file
 * moves it into removed. submit chooses between a first send and an update by the submitted flag.
 * After a send, setSubmitting reloads the details, so the flag and the file ids follow the server
 * again.
 */
package co.valmera.app.ui.student.batchdetails.homework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.homework.HomeworkDetailPresenter
import app.homework.HomeworkDetailView
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.data.model.homework.AssignmentStudentDetail
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * A student's homework: the tutor's topic, notes, deadline and files, and the student's
 * submission, whose files they add and remove before sending it (again).
 */
class StudentHomeworkDetailActivity : BaseActivity(), HomeworkDetailView {

    @Inject
    lateinit var presenter: HomeworkDetailPresenter<HomeworkDetailView>

    /** The submission's files as the student has them now; the sent ones they removed. */
    val files = ArrayList<Attachment>()
    private val removed = ArrayList<Attachment>()
    private var homeworkId = 0
    /**
     * Read from the server's isSubmitted; it decides which request submit makes.
     */
    private var submitted = false

    companion object {
        private const val PICK_FILE = 41

        @JvmStatic
        fun createIntent(context: Context, homeworkId: Int): Intent =
            Intent(context, StudentHomeworkDetailActivity::class.java).putExtra("PARAM_HW_ID", homeworkId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_homework_detail)
        setTitle(R.string.homework)
        activityComponent.inject(this)
        presenter.onAttach(this)
        homeworkId = intent.getIntExtra("PARAM_HW_ID", 0)
        findViewById<View>(R.id.btn_add_file).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_FILE)
        }
        findViewById<View>(R.id.btn_submit_homework).setOnClickListener { submit() }
        presenter.loadDetails(homeworkId)
    }

    override fun showDetail(data: AssignmentStudentDetail) {
        findViewById<View>(R.id.ll_homework_content).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_hw_topic).text = data.topic
        findViewById<TextView>(R.id.tv_hw_deadline).text =
            getString(R.string.deadline_on, DateUtils2.formatMillisDateTime(data.submissionDate))
        findViewById<TextView>(R.id.tv_hw_notes).text = data.notes
        // Only isSubmitted equal to 1 counts as submitted.
        submitted = data.isSubmitted == 1
        findViewById<TextView>(R.id.tv_submission_status).setText(if (submitted) R.string.submitted else R.string.not_submitted)
        // The tutor's files are drawn without a remove button.
        showFiles(R.id.ll_hw_files, data.attachments.orEmpty(), false)
        // A reload drops any file picked but not yet sent and forgets pending removals, because
        // both lists start again from the server's answer.
        files.clear()
        files.addAll(data.submittedAttachments.orEmpty())
        removed.clear()
        showFiles(R.id.ll_my_files, files, true)
    }

    private fun showFiles(listId: Int, attachments: List<Attachment>, removable: Boolean) {
        val list = findViewById<LinearLayout>(listId)
        // The rows are rebuilt from scratch on each call, so the layout always matches the list it
        // is given.
        list.removeAllViews()
        for (attachment in attachments) {
            val row = layoutInflater.inflate(R.layout.item_homework_file, list, false)
            row.findViewById<TextView>(R.id.tv_file_name).text = attachment.fileName
            row.findViewById<View>(R.id.tv_remove_file).apply {
                visibility = if (removable) View.VISIBLE else View.GONE
                setOnClickListener {
                    // A file with id -1 was picked here and never sent, so removing it only drops
                    // it from the list. A sent file is also kept in removed, so that the update
                    // can name it.
                    if (attachment.id != -1) removed.add(attachment)
                    files.remove(attachment)
                    // Only the ll_my_files rows show this button, so it is that list that is
                    // redrawn.
                    showFiles(R.id.ll_my_files, files, true)
                }
            }
            list.addView(row)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data?.toString()
        // A cancelled pick, another request code or an answer without a URI adds nothing.
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || uri == null) return
        files.add(Attachment().apply {
            // The picked content URI is stored as both the local path and the url.
            localPath = uri
            url = uri
            fileName = presenter.getFileName(uri)
        })
        showFiles(R.id.ll_my_files, files, true)
    }

    /** A first submission sends every file; a later one the new files and the removed ones' ids. */
    private fun submit() {
        // For example, files A (id 5) and B (id -1) with removed C (id 7) send B as the new file
        // and C as the removed one; A is left as it is.
        if (submitted) presenter.updateAttachments(homeworkId, ArrayList(files.filter { it.id == -1 }), removed)
        else presenter.sendAttachments(homeworkId, files)
    }

    override fun setSubmitting(status: Boolean) {
        // The status argument is not read. Each call shows the toast and reloads, which turns
        // submitted true after a first send.
        showToast(R.string.homework_submitted)
        presenter.loadDetails(homeworkId)
    }

    override fun hideContent() {
        findViewById<View>(R.id.ll_homework_content).visibility = View.GONE
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }
}
