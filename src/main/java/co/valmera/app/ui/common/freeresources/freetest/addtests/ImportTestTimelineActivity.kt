/*
 * Holds the start and end as nullable millis. Every change, including the initial values, goes
 * through the two sheet callbacks, which update both the stored millis and the labels. The
 * callbacks use -1 for no time and turn it into null, so this screen and the sheet share one
 * marker. Save sends both values in a single request that is disposed in onDestroy. On failure the
 * screen stays open with the server's message.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.schedule.FreeTestBottomSheet
import app.schedule.FreeTestBottomSheetCallback
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A free test's window, which its caller waits on: the test (param_test_folder_list_item) and when
 * it opens and closes; the window sheet (FreeTestBottomSheet) changes them, Save sends them (epoch
 * millis, null for any time) and finishes with RESULT_OK.
 */
class ImportTestTimelineActivity : BaseActivity(), FreeTestBottomSheetCallback {

    /**
     * Without the extra an empty TestFolderListItem is used, so the screen still opens.
     */
    private val test by lazy { intent.getParcelableExtra<TestFolderListItem>("param_test_folder_list_item") ?: TestFolderListItem() }
    private var startMillis: Long? = null
    private var endMillis: Long? = null
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_test_timeline)
        findViewById<TextView>(R.id.tv_timeline_test_name).text = test.name
        // A stored time of 0 or below counts as none; for example, an epochStartTime of 0 becomes
        // null and shows the any-time label.
        startMillis = test.epochStartTime?.takeIf { it > 0 }
        endMillis = test.epochEndTime?.takeIf { it > 0 }
        // The initial values go through the callbacks so their labels are drawn the same way as
        // after a sheet change. Null maps to -1 here and back to null inside the callback.
        onStartTimeSelected(label(startMillis), startMillis ?: -1)
        onEndTimeSelected(label(endMillis), endMillis ?: -1)
        findViewById<Button>(R.id.btn_set_window).setOnClickListener {
            FreeTestBottomSheet(this, startMillis?.let { label(it) }, endMillis?.let { label(it) }, startMillis, endMillis)
                .show(supportFragmentManager, "FreeTestBottomSheet")
        }
        findViewById<Button>(R.id.btn_save_window).setOnClickListener { save() }
    }

    private fun label(millis: Long?) = millis?.let { DateUtils2.formatDateAndTime(it) } ?: getString(R.string.anytime)

    override fun onStartTimeSelected(label: String, millis: Long) {
        // -1 is the no-time marker and is stored as null.
        startMillis = millis.takeIf { it != -1L }
        findViewById<TextView>(R.id.tv_timeline_start).text = getString(R.string.test_opens, label)
    }

    override fun onEndTimeSelected(label: String, millis: Long) {
        endMillis = millis.takeIf { it != -1L }
        // Only the end label falls back to the any-time text when it is empty; the start label is
        // used as given.
        findViewById<TextView>(R.id.tv_timeline_end).text = getString(R.string.test_closes, label.ifEmpty { getString(R.string.anytime) })
    }

    private fun save() {
        val dataManager = (application as ValmeraApplication).dataManager
        val body = JsonObject().apply {
            // Gson writes a null Number as JSON null, which is how any time is sent.
            addProperty("epochStartTime", startMillis)
            addProperty("epochEndTime", endMillis)
        }
        showLoader()
        // Kept so that onDestroy can dispose a save still in flight.
        request = dataManager.updateDiyTestDetails(dataManager.getAccessToken(), test.id, body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoader()
                setResult(RESULT_OK)
                finish()
            }, {
                hideLoader()
                showToast((it as? RetrofitException)?.errorMessage)
            })
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
