package co.valmera.app.ui.tutor.testdetails

import android.os.Bundle
import android.widget.TextView
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.ui.base.BaseActivity

/** How a batch did in a test: for now the test (param_test) and its batch. */
class TestPerformanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        title = intent.getParcelableExtra<TestBaseModel>("param_test")?.testName
        setContentView(TextView(this).apply {
            text = getString(R.string.test_in_batch, title, intent.getParcelableExtra<BatchBaseModel>("param_batch_details")?.name)
        })
    }
}
