package co.valmera.app.data.model.batch.list

import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.JsonCreator

/** Server response model: a batch of the batch list and the batch details; pickers mark it chosen. */
class BatchList : BatchBaseModel() {
    var isSelected: Boolean = false

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    companion object {
        @JvmField
        val CREATOR = JsonCreator(BatchList::class.java)
    }
}
