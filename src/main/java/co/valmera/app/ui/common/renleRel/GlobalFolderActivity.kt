package co.valmera.app.ui.common.renleRel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.renlerel.list.GlobalFolderFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.ui.base.BaseActivity

/**
 * The folder picker: the global folders of the given courses, one level at a time
 * (GlobalFolderFragment). A folder's arrow opens its subfolders one level down, back goes up, and
 * Select hands the ticked folder back to the caller as the result.
 */
class GlobalFolderActivity : BaseActivity(), GlobalFolderFragment.GlobalFolderStructureFragmentCallback {

    companion object {
        const val PARAM_COURSE_IDS = "param_course_ids"
        const val PARAM_FOLDER_ID = "param_selected_parent_folder_id"
        const val PARAM_FOLDER_NAME = "param_parent_folder_name"

        /** The picker for [courseIds]; [selectedFolderId] is ticked where it shows. */
        @JvmStatic
        fun createIntent(context: Context, courseIds: ArrayList<Int>, selectedFolderId: Int? = null): Intent =
            Intent(context, GlobalFolderActivity::class.java)
                .putIntegerArrayListExtra(PARAM_COURSE_IDS, courseIds)
                .putExtra(PARAM_FOLDER_ID, selectedFolderId ?: -1)
    }

    private val courseIds get() = intent.getIntegerArrayListExtra(PARAM_COURSE_IDS) ?: arrayListOf()
    private val selectedFolderId get() = intent.getIntExtra(PARAM_FOLDER_ID, -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_host)
        activityComponent.inject(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.study_container, GlobalFolderFragment.newInstance(this, courseIds, selectedFolderId, 0))
                .commit()
        }
    }

    override fun onSubFoldersRequested(folderDetailsResult: FolderDetailsResult) {
        val level = GlobalFolderFragment.newInstance(this, courseIds, selectedFolderId,
            folderDetailsResult.folderId, folderDetailsResult.folderName)
        supportFragmentManager.beginTransaction().replace(R.id.study_container, level).addToBackStack(null).commit()
    }

    override fun onParentFolderConfirmed(selectedFolder: FolderDetailsResult) {
        setResult(RESULT_OK, Intent().putExtra(PARAM_FOLDER_ID, selectedFolder.folderId)
            .putExtra(PARAM_FOLDER_NAME, selectedFolder.folderName))
        finish()
    }
}
