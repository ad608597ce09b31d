package co.valmera.app.data.model.resources

/** Server response model. */
class AddBatchVideoResponseModel
