package co.valmera.app.data.model.resources

/** A rename the server confirmed: the new name, its message and the list row it belongs to. */
class ResourceRenameModel(val updatedName: String, val responseMessage: String?, val renamedItemPosition: Int)
