/*
 * Tests the course-folder picker that a tutor opens from the "Course folders" drawer option. It
 * covers expanding a folder, choosing a subfolder, keeping an id passed in by the caller, paging
 * in the adapter, and searching. The picker returns its choice to the caller as an int extra under
 * GlobalFolderActivity.PARAM_FOLDER_ID in the result intent. One test uses FolderStructureAdapter
 * on its own with an observer, and checks the insert ranges it reports.
 */
package study

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import app.renlerel.list.FolderStructureAdapter
import co.alicia.zedi.R
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.renleRel.GlobalFolderActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class GlobalFolderActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun openPicker(): GlobalFolderActivity {
        val home = HomeRobot.openHome(AppConstants.UserType.TUTOR.value)
        val intent = HomeRobot.tapDrawerOption(home, "Course folders")
        return Robolectric.buildActivity(GlobalFolderActivity::class.java, intent).setup().get()
    }

    /**
     * A lambda, so each wait finds rv_folders again in the screen shown at that moment.
     */
    private fun folders(activity: GlobalFolderActivity): () -> RecyclerView =
        { StudyRobot.screen(activity).findViewById(R.id.rv_folders) }

    @Test
    fun aTutorOpensAFoldersSubfoldersAndSelectsOneForTheCaller() {
        val picker = openPicker()

        // The arrow asks for the subfolders of "Algebra". The next wait depends on "Linear
        // equations" appearing as one of them.
        StudyRobot.waitForRow(folders(picker), "Algebra").findViewById<View>(R.id.arrow_icon).performClick()
        StudyRobot.waitForRow(folders(picker), "Linear equations").findViewById<View>(R.id.radio_button).performClick()
        StudyRobot.screen(picker).findViewById<View>(R.id.btn_select).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // 13 is the id the stub gives "Linear equations". The default -1 would mean the extra is
        // missing.
        assertEquals(13, shadowOf(picker).resultIntent.getIntExtra(GlobalFolderActivity.PARAM_FOLDER_ID, -1))
    }

    @Test
    fun theFolderTheCallerHadChosenIsSelectedAsItIsShown() {
        // Builds the picker by hand so the caller's earlier choice, folder 11, can be put into the
        // intent before setup.
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.TUTOR.value), "Course folders")
        val picker = Robolectric.buildActivity(GlobalFolderActivity::class.java,
            intent.putExtra(GlobalFolderActivity.PARAM_FOLDER_ID, 11)).setup().get()
        StudyRobot.waitForRow(folders(picker), "Algebra")

        // Select is tapped without touching any row, so the result can only carry the id that came
        // in with the intent.
        StudyRobot.screen(picker).findViewById<View>(R.id.btn_select).performClick()

        // The safe call lets a missing result intent give null, which then fails against 11.
        assertEquals(11, shadowOf(picker).resultIntent?.getIntExtra(GlobalFolderActivity.PARAM_FOLDER_ID, -1))
    }

    @Test
    fun aFurtherPageOfFoldersIsInsertedAfterTheRowsShown() {
        // The listener does nothing, so the test only sees the adapter's own change notices.
        val adapter = FolderStructureAdapter(arrayListOf(), object : FolderStructureAdapter.FolderStructureListener {
            override fun onFolderSelected(folder: FolderDetailsResult) = Unit
            override fun onSubFoldersRequested(folder: FolderDetailsResult) = Unit
        }, -1)
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Records each range insert as a (start, count) pair.
            override fun onItemRangeInserted(start: Int, count: Int) { inserted += start to count }
        })
        adapter.addFolders(arrayListOf(FolderDetailsResult(), FolderDetailsResult()))
        adapter.addFolders(arrayListOf(FolderDetailsResult()))

        // The first call inserts 2 rows at 0. The second appends 1 row at 2, after the rows
        // already there, and does not reset the list.
        assertEquals(listOf(0 to 2, 2 to 1), inserted)
    }

    @Test
    fun aSearchListsOnlyTheMatchingFolders() {
        val picker = openPicker()
        StudyRobot.waitForRow(folders(picker), "Algebra")

        // Text is set on the EditText, so the filter runs as the text changes, without a submit.
        StudyRobot.screen(picker).findViewById<EditText>(R.id.et_search).setText("geo")

        // "geo" must leave "Geometry" alone, so the filter also matches across letter case.
        StudyRobot.waitUntil { StudyRobot.rowTexts(folders(picker)()) == listOf("Geometry") }
        assertEquals(listOf("Geometry"), StudyRobot.rowTexts(folders(picker)()))
    }
}
