/*
 * Fetches the organisation's shared tests in one request of 100 and lists their names with check
 * boxes. Import moves the ticked tests into folder "0". Both requests subscribe on the io
 * scheduler and report on the main thread. Both are held in one CompositeDisposable that is
 * disposed in onDestroy, so neither reports after the screen is gone. The tests list and the
 * ListView rows share positions, and that is how a ticked row maps back to a test id.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The import its caller waits on: the organisation's tests that can be shared into the free
 * tests; Import shares those ticked and finishes with RESULT_OK.
 */
class ImportFreeTestActivity : BaseActivity() {

    private val requests = CompositeDisposable()
    private val tests = ArrayList<TestFolderListItem>()
    private lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.import_tests)
        list = ListView(this).apply { id = R.id.tags_list; choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        val import = Button(this).apply {
            setText(R.string.import_tests)
            setOnClickListener { importTicked() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(import)
        })
        val dataManager = (application as ValmeraApplication).dataManager
        requests.add(dataManager.getSharedTestList(dataManager.getAccessToken(), "0", 100, 0, null)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                tests.addAll(response.responseData?.testFolderList.orEmpty())
                // Row i shows the name of tests[i]; importTicked relies on this to turn checked
                // rows into ids.
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, tests.map { it.name })
            }, { showToast((it as? RetrofitException)?.errorMessage) }))
    }

    private fun importTicked() {
        val ids = JsonArray().apply { tests.filterIndexed { index, _ -> list.isItemChecked(index) }.forEach { add(it.id) } }
        // With nothing ticked the screen finishes without setting RESULT_OK, so the caller sees a
        // cancel.
        if (ids.size() == 0) return finish()
        val dataManager = (application as ValmeraApplication).dataManager
        val body = JsonObject().apply {
            add("sharedTestIds", ids)
            addProperty("folderId", "0")
        }
        showLoader()
        // On success, RESULT_OK tells the waiting caller that tests were moved. On failure the
        // screen stays open with the server's message, and the ticks stay in place for another
        // try.
        requests.add(dataManager.moveSharedTests(dataManager.getAccessToken(), body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoader()
                setResult(RESULT_OK)
                finish()
            }, {
                hideLoader()
                showToast((it as? RetrofitException)?.errorMessage)
            }))
    }

    override fun onDestroy() {
        requests.dispose()
        super.onDestroy()
    }
}
