/*
 * Lets a tutor mark or update a batch's attendance for the day the screen was opened. load fetches
 * that day's attendance, and show records whether the class is already marked and hands the rows
 * to AttendanceFragment. save sends the fragment's request to markAttendance or updateAttendance,
 * chosen by that flag. Every successful save, and every remark saved in the fragment, runs load
 * again, so the marked flag and the rows follow the server.
 */
package co.valmera.app.ui.tutor.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import app.attendance.ui.AttendanceFragment
import app.data.DataManager
import co.alicia.zedi.R
import co.valmera.app.data.model.attendance.GetAttendanceModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * A tutor marks today's attendance of a batch's class: the first save sends every student (the
 * fragment's mark-all request), later saves the students whose mark changed.
 */
class AttendanceActivity : BaseActivity(), AttendanceFragment.AttendanceFragmentListener {

    @Inject
    lateinit var dataManager: DataManager

    private lateinit var fragment: AttendanceFragment
    private val disposables = CompositeDisposable()
    /**
     * Formatted once when the activity is built, so a screen left open past midnight keeps sending
     * the day it was opened on. Locale.US keeps the digits ASCII.
     */
    private val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    private var batchId = 0
    /**
     * -1 means no particular class: the fetch then passes null, and the save leaves classId out of
     * the body.
     */
    private var classId = -1
    /**
     * Set from the server on each load; it chooses between the mark-all and the update request.
     */
    private var marked = false

    companion object {
        @JvmStatic
        fun createIntent(context: Context, batchId: Int, classId: Int = -1): Intent =
            Intent(context, AttendanceActivity::class.java)
                .putExtra("PARAM_BATCH_ID", batchId)
                .putExtra("PARAM_CLASS_ID", classId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance)
        setTitle(R.string.attendance)
        activityComponent.inject(this)
        batchId = intent.getIntExtra("PARAM_BATCH_ID", 0)
        classId = intent.getIntExtra("PARAM_CLASS_ID", -1)
        fragment = AttendanceFragment.newInstance(true, batchId, classId)
        // commitNow attaches the fragment at once, so its adapter exists before the checkbox or
        // the first load's answer use it.
        supportFragmentManager.beginTransaction().replace(R.id.attendance_container, fragment).commitNow()
        findViewById<CheckBox>(R.id.cb_all_present).setOnCheckedChangeListener { _, checked ->
            AppConstants.selectionState =
                if (checked) AppConstants.CategorySelectionState.YES else AppConstants.CategorySelectionState.NO
            fragment.adapter.setMarkingEnabled(true)
            fragment.adapter.notifyDataSetChanged()
        }
        findViewById<android.view.View>(R.id.btn_save_attendance).setOnClickListener { save() }
        load()
    }

    private fun load() {
        showLoading()
        // takeIf turns -1 into null, so the request names no class.
        disposables.add(dataManager.getBatchAttendance(dataManager.accessToken, batchId, date, classId.takeIf { it != -1 })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { onError(it) }))
    }

    private fun show(model: GetAttendanceModel) {
        hideLoading()
        // Only an isMarked equal to YES's value counts as marked. A null data block counts as not
        // marked and shows no rows.
        marked = model.data?.isMarked == AppConstants.CategorySelectionState.YES.value
        // Until the class is marked, every row follows the mark-all choice.
        findViewById<CheckBox>(R.id.cb_all_present).visibility = if (marked) android.view.View.GONE else android.view.View.VISIBLE
        fragment.setAttendanceData(model.data?.attendance ?: ArrayList(), !marked)
    }

    /** Sends the fragment's request: every student on the first marking, else the changed ones. */
    private fun save() {
        // Before the first marking every student is sent; after it only the rows the fragment
        // reports as changed.
        val students: JsonArray = if (marked) fragment.updateRequest else fragment.markAllRequest
        val body = JsonObject().apply {
            addProperty("attDate", date)
            if (classId != -1) addProperty("classId", classId)
            add("students", students)
        }
        val call: Observable<BaseResponseModel> = if (marked) dataManager.updateAttendance(dataManager.accessToken, batchId, body)
            else dataManager.markAttendance(dataManager.accessToken, batchId, body)
        showLoading()
        disposables.add(call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(R.string.attendance_saved); load() }, { onError(it) }))
    }

    private fun onError(error: Throwable) {
        hideLoading()
        // A server error shows its own message and anything else shows a generic one; the screen
        // stays open.
        showToast((error as? RetrofitException)?.errorMessage ?: getString(R.string.something_went_wrong))
    }

    /** A remark was saved: the rows are shown again as the server holds them. */
    override fun onAttendanceUpdated() {
        load()
    }

    override fun onDestroy() {
        // Clearing disposes of pending requests, so none of their callbacks run on a destroyed
        // screen.
        disposables.clear()
        super.onDestroy()
    }
}
