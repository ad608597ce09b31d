/*
 * Builds a one-field form in code and posts the trimmed name as a new online test for the batch
 * passed in. The server's test goes back to the caller. The one pending call is kept in request so
 * that onDestroy can dispose it. Results move from the io thread to the main thread before the
 * loader is hidden and the activity finishes.
 */
package co.valmera.app.ui.tutor.createtest

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The test form its caller waits on: a name for a new online test of the batch it was given
 * (param_batch_details); it finishes with RESULT_OK, the test (param_test) and what sharing it would
 * say (PARAM_SHAREABILITY_DATA), filled with the test's name and id.
 */
class CreateTestActivity : BaseActivity() {

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setTitle(R.string.create_test)
        val name = EditText(this).apply { setHint(R.string.test_name) }
        val save = Button(this).apply {
            setText(R.string.save)
            // A blank or whitespace-only name is ignored with no message; otherwise only the
            // trimmed text is sent.
            setOnClickListener { name.text.toString().trim().takeIf { it.isNotEmpty() }?.let { create(it) } }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(save)
        })
    }

    private fun create(name: String) {
        // A missing batch extra is not rejected: addProperty then stores batchCode as a JSON null.
        val batch = intent.getParcelableExtra<BatchBaseModel>("param_batch_details")
        val dataManager = (application as co.valmera.app.ValmeraApplication).dataManager
        val body = JsonObject().apply {
            addProperty("testName", name)
            addProperty("testType", AppConstants.TestType.Online.value)
            addProperty("batchCode", batch?.batchCode)
        }
        showLoader()
        // Each tap on Save replaces whatever request this field held, and onDestroy disposes the
        // one held last.
        request = dataManager.createBatchTest(dataManager.getAccessToken(), body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoader()
                setResult(RESULT_OK, Intent().putExtra("param_test", it.test)
                    .putExtra("PARAM_SHAREABILITY_DATA", it.shareabilityDialogData?.filledFor(it.test?.testName, it.test?.batchTestId?.toString())))
                finish()
            }, {
                hideLoader()
                // An error that is not a RetrofitException passes a null message to showToast.
                showToast((it as? RetrofitException)?.errorMessage)
            })
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
