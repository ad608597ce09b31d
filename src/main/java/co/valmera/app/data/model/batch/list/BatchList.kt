package co.valmera.app.data.model.batch.list

/** A batch as a tutor's batch list gives it; pickers mark it chosen. */
class BatchList {
    val batchId: Int = 0
    val name: String? = null
    var isSelected: Boolean = false

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }
}
