package co.valmera.app.data.model.base

/** Server response model: whether this app version must be updated before use. */
class ForceUpdateModel {
    var forceUpdate: ForceUpdate? = null

    /** The answer for one app version: [isForceUpdate] is 1 when it is too old. */
    class ForceUpdate {
        var isForceUpdate: Int = 0
        var latestVersion: String? = null
    }
}
