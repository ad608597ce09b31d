package co.valmera.app.data.model.studentprofile.batch

/** A batch on a user's profile. */
class BatchProgressModel {
    val batchId: Int = 0
    val name: String? = null
}
