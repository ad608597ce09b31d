package co.valmera.app.ui.common.offline.player

import co.valmera.app.ui.base.BaseActivity

/** Will be the offline video player; for now it keeps whether the user label watermark is shown. */
class ExoPlayerActivity : BaseActivity() {
    companion object {
        var isUserLabelVisible = false
            private set

        @JvmStatic
        fun setUserLabelVisible(visible: Boolean) {
            isUserLabelVisible = visible
        }
    }
}
