package co.valmera.app.data.model.freeresources

/** A batch's external study-material link, its name and who set it. */
class StudyMaterialModel {
    var batchStudyMaterialUrl: String? = null
    var name: String? = null
    var createdByName: String? = null
}
