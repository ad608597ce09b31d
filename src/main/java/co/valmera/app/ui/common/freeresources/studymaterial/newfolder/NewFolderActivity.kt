/*
 * Takes a trimmed, non-empty folder name, builds a JSON body with it, picks a data-manager call by
 * the PARAM_TYPE extra and runs it on the io scheduler with results on the main thread. A loader
 * covers the request; success sets RESULT_OK and finishes, and failure shows the error's message
 * and leaves the form open. The pending request is held so onDestroy can dispose it.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The folder form its caller waits on: a name for a new folder, or a new name for a folder, sent
 * to the endpoint of the folder's kind (PARAM_TYPE): 1 new study-material folder (a batch's when
 * PARAM_BATCH_RESOURCE_ID is one), 4 study-material folder; 2 new free video folder, 3 new batch
 * video folder (PARAM_BATCH_RESOURCE is the batch code), 5 free video folder, 6 batch video folder;
 * 8 test folder. On success it finishes with RESULT_OK.
 */
class NewFolderActivity : BaseActivity() {

    private var request: Disposable? = null
    /**
     * Read from the intent on every use; when absent it defaults to 1, a new study-material
     * folder.
     */
    private val type get() = intent.getIntExtra("PARAM_TYPE", 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_folder)
        // Types 1, 2 and 3 create a folder and get the add title; every other type renames.
        setTitle(if (type in listOf(1, 2, 3)) R.string.label_study_material_add_new_folder else R.string.rename)
        val name = findViewById<EditText>(R.id.et_folder_name)
        // Only on a fresh start, so text restored after recreation is not overwritten by the
        // original name.
        if (savedInstanceState == null) name.setText(intent.getStringExtra("PARAM_NAME"))
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            val text = name.text.toString().trim()
            if (text.isEmpty()) showToast(R.string.please_enter_name_here) else save(text)
        }
    }

    private fun save(name: String) {
        val dataManager = (application as ValmeraApplication).dataManager
        val token = dataManager.getAccessToken()
        val parent = intent.getIntExtra("PARAM_PARENT_FOLDER", 0)
        val id = intent.getIntExtra("PARAM_ID", 0)
        // -1 means no batch; for type 1 it picks between the batch and plain create calls, and it
        // also decides IS_BATCH_NEW_FOLDER in the result.
        val batchId = intent.getIntExtra("PARAM_BATCH_RESOURCE_ID", -1)
        val batchCode = intent.getStringExtra("PARAM_BATCH_RESOURCE")
        val body = JsonObject().apply { addProperty("name", name) }
        val call: Observable<BaseResponseModel> = when (type) {
            // Only the create types (1, 2, 3) add parentFolderId, which is 0 when the extra is
            // absent; renames 4, 5 and 6 send just the name and the folder id.
            1 -> body.apply { addProperty("parentFolderId", parent) }.let {
                if (batchId != -1) dataManager.createBatchFolder(token, batchId.toString(), it) else dataManager.createFolder(token, it)
            }
            4 -> dataManager.updateFolder(token, id, body)
            2 -> dataManager.addVideoFolder(token, body.apply { addProperty("parentFolderId", parent) })
            3 -> dataManager.createBatchResourceFolder(token, batchCode, body.apply { addProperty("parentFolderId", parent) })
            5 -> dataManager.updateVideoFolder(token, id, body)
            6 -> dataManager.updateBatchResourceFolder(token, batchCode, id, body)
            else -> dataManager.updateTestFolder(token, body.apply {
                addProperty("folderId", intent.getStringExtra("PARAM_TEST_FOLDER_ID"))
                addProperty("parentFolderId", intent.getStringExtra("PARAM_TEST_PARENT_FOLDER_ID"))
            })
        }
        showLoader()
        request = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            hideLoader()
            // For example, type 1 with PARAM_BATCH_RESOURCE_ID 12 gives true; type 1 without it,
            // or any other type, gives false.
            setResult(RESULT_OK, Intent().putExtra("IS_BATCH_NEW_FOLDER", type == 1 && batchId != -1))
            finish()
        }, {
            hideLoader()
            // Only a RetrofitException supplies a message; any other error passes null to
            // showToast.
            showToast((it as? RetrofitException)?.errorMessage)
        })
    }

    override fun onDestroy() {
        // Disposing drops the subscriber, so neither finish nor the toast runs after the activity
        // is destroyed.
        request?.dispose()
        super.onDestroy()
    }
}
