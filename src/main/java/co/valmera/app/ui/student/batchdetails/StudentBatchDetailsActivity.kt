package co.valmera.app.ui.student.batchdetails

import android.os.Bundle
import android.widget.TextView
import co.alicia.zedi.R
import co.valmera.app.ui.base.BaseActivity

/** A batch of the student's, opened from their batch list with its code ("PARAM_BATCH_CODE"). */
class StudentBatchDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.student_batch_title)
        setContentView(TextView(this).apply {
            text = getString(R.string.batch_code_x, intent.getStringExtra("PARAM_BATCH_CODE"))
            setPadding(48, 48, 48, 48)
        })
    }
}
