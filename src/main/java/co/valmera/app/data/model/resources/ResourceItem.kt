package co.valmera.app.data.model.resources

/**
 * A video: its title, where it plays (type: YOUTUBE..., EXO_HOSTED or another; key for YouTube,
 * host and url otherwise), its length, whether its speed may change (1) and whether it is hidden
 * from students (isHidden 1).
 */
class ResourceItem {
    var id: Int = 0
    var title: String? = null
    var key: String? = null
    var type: String = ""
    var url: String? = null
    var host: String? = null
    var watermarkUrl: String? = null
    var duration: String? = null
    var speedControl: Int? = null
    var isHidden: Int? = null
}
