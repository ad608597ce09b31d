package co.valmera.app.data.model.freeresources

/** Server response model. */
class TagsListModel
