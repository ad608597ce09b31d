package co.valmera.app.data.model.chatV2.filters

/** Server response model. */
class FiltersData
