package co.valmera.app.data.model.batch.list

import co.valmera.app.data.model.base.BatchBaseModel

/** Server response model: a tutor's batches (tutors/batches). */
class BatchBaseListModel {
    var data: ArrayList<BatchBaseModel>? = null
}
