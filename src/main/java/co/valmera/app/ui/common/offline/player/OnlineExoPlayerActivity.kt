package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.PlainScreenActivity

/** The player of a course's hosted video; for now it shows what it was opened with. */
class OnlineExoPlayerActivity : PlainScreenActivity() {

    companion object {
        /** [source] tells where the video was opened from (1 a course). */
        fun buildIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra("PARAM_CONTENT_MODEL", content)
                .putExtra("PARAM_TITLE", content.name)
                .putExtra("PARAM_URL", content.url)
                .putExtra("PARAM_SOURCE", source)
    }
}
