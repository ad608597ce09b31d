package co.valmera.app.data.model.batch.list

/** Server response model. */
class BatchBaseListModel
