package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * A free test or a folder of them (type "folder"): its link and attempts allowed (-1 or none:
 * unlimited), the window it is open in (epoch millis; none: any time) and whether it is upcoming
 * (testCategory), the id students attempt it by (sharedTestid), and where its preview, stats and
 * WhatsApp share lead.
 */
class TestFolderListItem : JsonParcelable() {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var testURL: String? = null
    var noOfAttempts: String? = null
    var epochStartTime: Long? = null
    var epochEndTime: Long? = null
    var testCategory: String? = null
    var sharedTestid: String? = null
    var testPreview: Link? = null
    var testStats: Link? = null
    var whatsappShare: Link? = null

    /** Where a tap leads. */
    class Link {
        var deeplink: DeeplinkModel? = null
    }

    companion object {
        @JvmField
        val CREATOR = JsonCreator(TestFolderListItem::class.java)
    }
}
