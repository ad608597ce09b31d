package co.valmera.app.ui.common.appSharability.data

/** An invitation to share the app that the organisation's details carry; shown once per id. */
class AppSharingData {
    var id: String? = null
}
