/*
 * Lists a batch's students as check boxes, fetched through DataManager, beside an all box, and
 * returns the choice. The incoming flags decide which boxes start ticked once the list arrives;
 * click listeners keep the all box and the student boxes in step, and the done button reads the
 * boxes map.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.selectStudent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import app.data.DataManager
import co.alicia.zedi.R
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Picks the students of a batch (EXTRA_BATCH_CODE) a homework is for: all of them, or only the ones
 * ticked. Answers with EXTRA_IS_ALL_SELECTED, EXTRA_SELECTED_ITEMS and EXTRA_UNSELECTED_ITEMS,
 * starting from the choice it is given under the same names.
 */
class SelectHomeworkStudentActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()
    /**
     * Student id to box, in server order; a repeated id keeps only its last box.
     */
    private val boxes = LinkedHashMap<Int, CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_homework_student)
        setTitle(R.string.select_students)
        // Must precede the fetch below, which reads dataManager.
        activityComponent.inject(this)
        val all = intent.getBooleanExtra("EXTRA_IS_ALL_SELECTED", true)
        val selected = intent.getIntegerArrayListExtra("EXTRA_SELECTED_ITEMS").orEmpty()
        val unselected = intent.getIntegerArrayListExtra("EXTRA_UNSELECTED_ITEMS").orEmpty()
        val allBox = findViewById<CheckBox>(R.id.cb_all_students)
        // Any unselected id means not everyone is in, so the all box starts clear.
        allBox.isChecked = all && unselected.isEmpty()
        allBox.setOnClickListener { boxes.values.forEach { it.isChecked = allBox.isChecked } }
        disposables.add(dataManager.getBatchStudents(dataManager.accessToken, intent.getStringExtra("EXTRA_BATCH_CODE"))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                val list = findViewById<LinearLayout>(R.id.ll_students)
                model.data.orEmpty().forEach { student ->
                    val box = CheckBox(this).apply {
                        text = student.name
                        // With all set a student is ticked unless unselected; otherwise only if
                        // selected, e.g. selected [4, 7] ticks students 4 and 7.
                        isChecked = if (all) student.studentId !in unselected else student.studentId in selected
                        // Checked only while every student box is.
                        setOnClickListener { allBox.isChecked = boxes.values.all { it.isChecked } }
                    }
                    boxes[student.studentId] = box
                    list.addView(box)
                }
            }, { showToast(getString(R.string.something_went_wrong)) }))
        findViewById<android.view.View>(R.id.btn_students_done).setOnClickListener { done(allBox.isChecked) }
    }

    /** All the batch's students, or only the ticked ones. */
    private fun done(all: Boolean) {
        // Choosing all sends no ids; otherwise the ticked ones, e.g. two of three ticked gives
        // false and those two ids. Unselected always goes back empty.
        val ticked = boxes.filterValues { it.isChecked }.keys
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("EXTRA_IS_ALL_SELECTED", all)
            .putIntegerArrayListExtra("EXTRA_SELECTED_ITEMS", ArrayList(if (all) emptySet() else ticked))
            .putIntegerArrayListExtra("EXTRA_UNSELECTED_ITEMS", ArrayList()))
        finish()
    }

    override fun onDestroy() {
        // Disposing stops a pending fetch from adding views after the screen is gone.
        disposables.clear()
        super.onDestroy()
    }
}
