package co.valmera.app.data.model.tabs

/** Server response model. */
class BottomTabsResponse
