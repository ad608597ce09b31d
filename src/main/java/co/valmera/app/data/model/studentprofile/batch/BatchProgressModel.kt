package co.valmera.app.data.model.studentprofile.batch

/** A batch on a user's profile: its id and name. */
class BatchProgressModel {
    var batchId: Int = 0
    var name: String? = null
}
