package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity

/** Plays a hosted video (the content's url) with the platform's video view. */
class OnlineExoPlayerActivity : BaseActivity() {

    companion object {
        /** The player for [content]; [source] tells where it was opened from (1 a course). */
        @JvmStatic
        fun createIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java).putExtra("PARAM_CONTENT", content).putExtra("PARAM_SOURCE", source)

        /** The same player, under the name the course screens call it. */
        fun buildIntent(context: Context, content: ContentBaseModel, source: Int): Intent = createIntent(context, content, source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        val video = VideoView(this)
        setContentView(video)
        video.setMediaController(MediaController(this).apply { setAnchorView(video) })
        (intent.getSerializableExtra("PARAM_CONTENT") as? ContentBaseModel)?.url?.let {
            video.setVideoURI(Uri.parse(it))
            video.start()
        }
    }
}
