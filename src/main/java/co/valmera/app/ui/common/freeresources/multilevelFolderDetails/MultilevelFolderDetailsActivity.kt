/*
 * Hosts one list fragment in R.id.study_container, chosen by PARAM_FROM, and passes the fragments'
 * listener calls to whichever fragment is showing. start opens it with every extra set.
 * createIntent opens a top level with only a name, the list kind and an optional batch code. With
 * a code, the batch is fetched before the fragment is built; otherwise the batch extra is used
 * directly. After recreation the fragment manager already holds the fragment, so only the batch is
 * restored from saved state.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.injection.base.StudyMaterialFragment
import batch.resources.ResourcesFragment
import app.calvivik.FreeTestListFragment
import app.batch.tests.BatchTestsFragment
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A folder of free or batch resources, shown by the list it was opened from: study material
 * (StudyMaterialFragment), videos (ResourcesFragment) or free tests (FreeTestListFragment); folder 0
 * is the top level. It also holds a batch's tests (BatchTestsFragment). Opened from a deeplink with a
 * batch's code alone, it fetches the batch first.
 */
class MultilevelFolderDetailsActivity : BaseActivity(), StudyMaterialFragment.Listener,
    ResourcesFragment.ResourcesListener, FreeTestListFragment.TestListListener, BatchTestsFragment.BatchTestsListener {

    companion object {
        /**
         * The values of PARAM_FROM, each equal to the simple name of the fragment class that show
         * builds for it.
         */
        const val STUDY_MATERIAL = "StudyMaterialFragment"
        const val VIDEOS = "ResourcesFragment"
        const val FREE_TESTS = "FreeTestListFragment"
        const val BATCH_TESTS = "BatchTestsFragment"
        private const val PARAM_NAME = "PARAM_NAME"
        private const val PARAM_ID = "PARAM_ID"
        private const val PARAM_BATCH = "param_batch_details"
        private const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        private const val PARAM_SETTINGS = "param_coowner_settings"
        private const val PARAM_IS_FREE = "PARAM_IS_FREE_RESOURCE"
        private const val PARAM_FROM = "PARAM_FROM"
        private const val PARAM_TAGS = "PARAM_TAGS"
        private const val PARAM_FILTER_VISIBLE = "PARAM_FILTER_VISIBLE"

        /** Opens the folder [id] named [name] of the list [from]. */
        @JvmStatic
        fun start(activity: Activity, name: String?, id: Int, batch: BatchBaseModel?, settings: BatchCoownerSettings?,
                  isFreeResource: Boolean, from: String, tags: ArrayList<NameId>?, isFilterVisible: Boolean) {
            // The batch and settings travel as parcelables and the tags as a parcelable list. The
            // folder id is an Int here, with 0 as the top level.
            activity.startActivity(Intent(activity, MultilevelFolderDetailsActivity::class.java)
                .putExtra(PARAM_NAME, name).putExtra(PARAM_ID, id).putExtra(PARAM_BATCH, batch)
                .putExtra(PARAM_SETTINGS, settings).putExtra(PARAM_IS_FREE, isFreeResource).putExtra(PARAM_FROM, from)
                .putParcelableArrayListExtra(PARAM_TAGS, tags).putExtra(PARAM_FILTER_VISIBLE, isFilterVisible))
        }

        /** Opens the free-test folder [id] named [name] (from the free tests). */
        @JvmStatic
        fun start(activity: Activity, name: String?, id: String?, from: String?, tags: ArrayList<NameId>?, isFilterVisible: Boolean) =
            start(activity, name, id?.toIntOrNull() ?: 0, null, null, true, from ?: FREE_TESTS, tags, isFilterVisible)

        /** The top level of the list [from]: the batch's with code [batchCode], else the free one. */
        @JvmStatic
        fun createIntent(context: Context, from: String, batchCode: String?): Intent =
            Intent(context, MultilevelFolderDetailsActivity::class.java)
                .putExtra(PARAM_NAME, context.getString(when (from) {
                    // The title follows the list kind; any other kind gets the study material
                    // title.
                    VIDEOS -> R.string.videos
                    FREE_TESTS -> R.string.free_tests
                    BATCH_TESTS -> R.string.tests
                    else -> R.string.study_material
                }))
                .putExtra(PARAM_FROM, from).putExtra(PARAM_BATCH_CODE, batchCode?.takeIf { it.isNotBlank() })
    }

    private var batchRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_host)
        title = intent.getStringExtra(PARAM_NAME)
        // After recreation the restored fragment is kept and only the batch is read back. If no
        // fragment was restored, for example when the batch fetch had not finished, setup runs
        // again.
        if (savedInstanceState != null && shown() != null) {
            batch = savedInstanceState.getParcelable(PARAM_BATCH)
            return
        }
        val batchCode = intent.getStringExtra(PARAM_BATCH_CODE)
        // With no code, the batch comes from the intent. With a code, the fragment waits for the
        // fetch. createIntent has already turned a blank code into none.
        if (batchCode != null) fetchBatch(batchCode) else show(intent.getParcelableExtra(PARAM_BATCH))
    }

    private fun fetchBatch(batchCode: String) {
        val dataManager = (application as ValmeraApplication).dataManager
        showLoader()
        batchRequest = dataManager.getBatchDetails(dataManager.getAccessToken(), batchCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoader()
                // The fetched data may be null; show then builds the fragment with no batch.
                show(it.data)
            }, {
                hideLoader()
                showToast((it as? RetrofitException)?.errorMessage)
                // A failed fetch closes the screen, since there is no batch to show.
                finish()
            })
    }

    private fun show(batch: BatchBaseModel?) {
        val settings = intent.getParcelableExtra<BatchCoownerSettings>(PARAM_SETTINGS)
        // Without a PARAM_IS_FREE extra, a screen with no batch counts as free. start always sets
        // the extra; createIntent never does.
        val isFree = intent.getBooleanExtra(PARAM_IS_FREE, batch == null)
        // Defaults to folder 0, the top level, when no id was passed, as with createIntent.
        val id = intent.getIntExtra(PARAM_ID, 0)
        val filterVisible = intent.getBooleanExtra(PARAM_FILTER_VISIBLE, true)
        // A missing or unknown PARAM_FROM finishes the screen before any fragment or batch is set.
        val fragment = when (intent.getStringExtra(PARAM_FROM)) {
            STUDY_MATERIAL -> StudyMaterialFragment.newInstance(batch, settings, isFree, id, filterVisible)
            VIDEOS -> ResourcesFragment.newInstance(batch, settings, isFree, id, filterVisible)
            // The free-test list takes the folder id as a string; for example, 12 becomes "12".
            FREE_TESTS -> FreeTestListFragment.newInstance(id.toString(), filterVisible)
            BATCH_TESTS -> BatchTestsFragment.newInstance(batch, settings)
            else -> return finish()
        }
        // Stored before the commit, so it is in place for the fragment's listener calls and for
        // onSaveInstanceState.
        this.batch = batch
        // commitNow attaches the fragment right away, so the next line can check its view.
        supportFragmentManager.beginTransaction().replace(R.id.study_container, fragment).commitNow()
        if (fragment.view != null) (fragment as? BatchTestsFragment)?.refreshTests()
    }

    /**
     * Restored from saved state on recreation and handed to AddStudentsActivity.
     */
    private var batch: BatchBaseModel? = null

    /**
     * The fragment now in the container, or null before show has committed one.
     */
    private fun shown() = supportFragmentManager.findFragmentById(R.id.study_container)

    /** Nothing on this screen holds the list's actions back. */
    override fun canInteract() = true

    /**
     * Like the other relays here, this acts only when the showing fragment is of the matching
     * type; otherwise the call does nothing.
     */
    override fun onFragmentReady() {
        (shown() as? StudyMaterialFragment)?.onLoadData()
    }

    /** The list marks its own filter; this screen shows nothing more. */
    override fun onFilterApplied(isApplied: Boolean) {}

    override fun onDataChanged() {
        (shown() as? ResourcesFragment)?.loadData()
    }

    /** The list's actions are all open on this screen. */
    override fun isSelectionMode() = true

    /** The list marks its own filter; this screen shows nothing more. */
    override fun onFilterChanged(result: Boolean) {}

    override fun onListRefresh() {
        (shown() as? FreeTestListFragment)?.loadTests()
    }

    override fun onAddStudentsRequested() {
        // Passes the batch this screen holds, which is null on a free list opened without one.
        startActivity(Intent(this, AddStudentsActivity::class.java).putExtra("param_batch_details", batch))
    }

    /** The batch's tests are managed here. */
    override fun canManageTests() = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreated screen, which skips show, still has its batch.
        outState.putParcelable(PARAM_BATCH, batch)
    }

    override fun onDestroy() {
        // Disposes a batch fetch still in flight, so its callbacks do not run after the screen is
        // destroyed.
        batchRequest?.dispose()
        super.onDestroy()
    }
}
