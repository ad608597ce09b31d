package co.valmera.app.data.model.batch.settings

/** Server response: the tabs of a batch or course page, in the order they show. */
class BatchTabsOrderSettings {
    var tabs: ArrayList<String> = ArrayList()
}
