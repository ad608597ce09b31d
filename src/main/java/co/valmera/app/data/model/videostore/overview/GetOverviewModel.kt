package co.valmera.app.data.model.videostore.overview

/** Server response model. */
class GetOverviewModel {

    /** A state (region) of the buyer's address, as its key and its display name. */
    class States {
        var key: String = ""
        var name: String = ""
    }
}
