package co.valmera.app.ui.tutor.batchdetails.resources.addresource

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.ShareUtils
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The video form its caller waits on: a title and a link, added to the batch it was given
 * (param_batch_details) or else to the free videos, in the folder PARENT_FOLDER_ID. A YouTube link
 * adds a YouTube video by its id; any other link, a hosted one. It finishes with RESULT_OK and what
 * sharing the video would say (SHAREABILITY_DIALOG_DATA), filled with its title and id.
 */
class AddResourceActivity : BaseActivity() {

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_resource)
        setTitle(R.string.new_video)
        findViewById<Button>(R.id.btn_save_video).setOnClickListener {
            val title = findViewById<EditText>(R.id.et_video_title).text.toString().trim()
            val link = findViewById<EditText>(R.id.et_video_link).text.toString().trim()
            if (title.isEmpty() || link.isEmpty()) showToast(R.string.please_enter_name_here) else save(title, link)
        }
    }

    private fun save(title: String, link: String) {
        val uri = Uri.parse(link)
        val youtubeId = if (uri.host?.contains("youtu") == true) uri.getQueryParameter("v") ?: uri.lastPathSegment else null
        val body = JsonObject().apply {
            addProperty("title", title)
            addProperty("folderId", intent.getIntExtra("PARENT_FOLDER_ID", 0))
            if (youtubeId != null) {
                addProperty("type", ShareUtils.VideoType.YOUTUBE.type)
                addProperty("key", youtubeId)
            } else {
                addProperty("type", ShareUtils.VideoType.EXO_HOSTED.type)
                addProperty("url", link)
                addProperty("host", uri.host)
            }
        }
        val dataManager = (application as ValmeraApplication).dataManager
        val batch = intent.getParcelableExtra<BatchBaseModel>("param_batch_details")
        val call = if (batch != null) dataManager.addBatchResource(dataManager.getAccessToken(), batch.batchCode, body)
        else dataManager.addVideo(dataManager.getAccessToken(), body)
        showLoader()
        request = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            hideLoader()
            setResult(RESULT_OK, Intent().putExtra("SHAREABILITY_DIALOG_DATA", it.shareabilityDialogData?.filledFor(title, youtubeId)))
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
