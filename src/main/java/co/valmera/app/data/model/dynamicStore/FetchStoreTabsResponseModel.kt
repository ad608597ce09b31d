package co.valmera.app.data.model.dynamicStore

/** Server response model. */
class FetchStoreTabsResponseModel
