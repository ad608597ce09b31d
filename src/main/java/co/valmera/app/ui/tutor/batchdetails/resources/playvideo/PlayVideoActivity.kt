/*
 * Fills the screen with the YouTube web player from YTPlayerActivity.player, for the intent's
 * video id; no layout file is used.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity

/** Plays a video by its YouTube id (PARAM_VIDEO_ID), without suggestions when PARAM_IS_HIDE_SUGGESTION. */
class PlayVideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        // Suggestions stay on unless the caller passes true for hiding them.
        setContentView(YTPlayerActivity.player(this, intent.getStringExtra("PARAM_VIDEO_ID"),
            intent.getBooleanExtra("PARAM_IS_HIDE_SUGGESTION", false)))
    }
}
