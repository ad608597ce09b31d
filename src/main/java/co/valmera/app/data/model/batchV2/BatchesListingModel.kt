package co.valmera.app.data.model.batchV2

/** A page of the user's batches (v2/batches/details): the batches and how many there are in all. */
class BatchesListingModel {
    val data: TotalBatchesNew? = null

    class TotalBatchesNew {
        val totalBatchesCount: Int? = null
        val batchList: ArrayList<BatchNew>? = null
    }

    class BatchNew {
        val batchId: Int = 0
        val batchName: String? = null
        val batchCode: String? = null
    }
}
