package co.valmera.app.data.model.batch.list

/** A tutor's batches (tutors/batches/details). */
class BatchListModel {
    val data: ArrayList<BatchList>? = null
}
