package co.valmera.app.ui.student.testdetails

import android.os.Bundle
import android.widget.TextView
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.ui.base.BaseActivity

/** A student's results in a test: for now the test (param_test) and its batch. */
class StudentTestPerformanceActivity : BaseActivity() {

    companion object {
        /** The extra that tells whether the test is still going on. */
        @JvmStatic
        fun getIsOngoingParam() = "param_is_ongoing"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        title = intent.getParcelableExtra<TestBaseModel>("param_test")?.testName
        setContentView(TextView(this).apply {
            text = getString(R.string.test_in_batch, title, intent.getParcelableExtra<BatchBaseModel>("param_batch_details")?.name)
        })
    }
}
