package co.valmera.app.data.model.dynamicStore

/** Server response model; a store tab, kept on the device as JSON. */
class DynamicStoreTabsModel
