/*
 * Builds the screen in code: the title and message fields, the SMS box, a recipients list held by
 * RecommendUserAdapter, a send button and the student list. Students load once in onCreate
 * straight from DataManager. The work runs on an io thread and results are delivered on the main
 * thread into students, which StudentAdapter draws. Tapping a student adds them as a recipient.
 * Send passes the recipients and the edited texts to the presenter, and finishScreen and showError
 * are its callbacks.
 */
package co.valmera.app.ui.common.videostore.recommendCourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.TextRowHolder
import app.data.DataManager
import app.recommend.RecommendMvpView
import app.recommend.RecommendUserAdapter
import app.recommend.RecommendView
import co.alicia.zedi.R
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Recommends a course to students: the tutor picks them from the organisation's students (a tap
 * adds one to the recipients, whose remove icon takes them off), edits the title and message, and
 * sends, by SMS too when ticked.
 */
class RecommendCourseActivity : BaseActivity(), RecommendMvpView, RecommendUserAdapter.DeleteItemListener {

    /**
     * Injected in onCreate before onAttach.
     */
    @Inject
    lateinit var presenter: RecommendView<RecommendMvpView>

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Only ever appended to, once per load.
     */
    private val students = ArrayList<RecommendUser>()
    private lateinit var recipients: RecommendUserAdapter
    /**
     * Holds the student load. It is disposed in onDestroy so that a late reply cannot reach the
     * destroyed views.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.onAttach(this)
        // Read under the keys createIntent writes, and -1 when absent.
        val courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
        title = intent.getStringExtra("PARAM_COURSE_NAME")
        val heading = EditText(this).apply { id = R.id.et_recommend_title; setText(intent.getStringExtra("PARAM_TITLE")) }
        val message = EditText(this).apply { id = R.id.et_recommend_message; setText(intent.getStringExtra("PARAM_MESSAGE")) }
        val sms = CheckBox(this).apply { setText(R.string.send_sms_too) }
        // Starts with no recipients. This activity receives its delete callbacks.
        recipients = RecommendUserAdapter(this, ArrayList(), true, this)
        val studentList = RecyclerView(this).apply {
            id = R.id.rv_recommend_students
            layoutManager = LinearLayoutManager(this@RecommendCourseActivity)
            adapter = StudentAdapter()
        }
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(heading)
            addView(message)
            addView(sms)
            addView(RecyclerView(this@RecommendCourseActivity).apply {
                id = R.id.rv_recommend_recipients
                layoutManager = LinearLayoutManager(this@RecommendCourseActivity)
                adapter = recipients
            })
            addView(Button(this@RecommendCourseActivity).apply {
                id = R.id.btn_recommend_send
                setText(R.string.send)
                setOnClickListener {
                    showLoading()
                    // Sends whatever recipient list the adapter holds at the moment of the tap.
                    presenter.sendRecommendation(courseId, heading.text.toString(), message.text.toString(), sms.isChecked, recipients.recipients)
                }
            })
            addView(studentList)
        }
        setContentView(ScrollView(this).apply { addView(page) })
        // A single request. A failure shows a generic error and leaves the list empty.
        disposables.add(
            dataManager.getRecommendUsers(dataManager.accessToken, 50, 0, courseId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A reply without data adds nothing.
                    students.addAll(it.data?.users.orEmpty())
                    studentList.adapter?.notifyDataSetChanged()
                }, { showToast(R.string.some_error) })
        )
    }

    override fun onDestroy() {
        // The subscription is disposed before the presenter detaches.
        disposables.dispose()
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showError(it: String?) = showToast(it)

    override fun finishScreen() = finish()

    private inner class StudentAdapter : RecyclerView.Adapter<TextRowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
        override fun getItemCount() = students.size
        override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
            val student = students[position]
            holder.bind(student.name)
            holder.itemView.setOnClickListener {
                // Deduplicates by id, so tapping the same student twice adds them once. A new list
                // is handed to replaceRecipients rather than the adapter's list being changed in
                // place.
                if (recipients.recipients.none { it.id == student.id }) {
                    recipients.replaceRecipients(ArrayList(recipients.recipients + student))
                }
            }
        }
    }

    companion object {
        /**
         * These keys must match the literals read in onCreate.
         */
        fun createIntent(context: Context, courseId: Int, courseName: String, title: String?, message: String?): Intent =
            Intent(context, RecommendCourseActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_MESSAGE", message)
    }
}
