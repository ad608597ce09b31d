package co.valmera.app.data.model.videostore.storetabs

/** Server response model. */
class TabsListModel
