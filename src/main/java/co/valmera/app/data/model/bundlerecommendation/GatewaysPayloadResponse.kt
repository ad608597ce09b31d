package co.valmera.app.data.model.bundlerecommendation

/** Server response model. */
class GatewaysPayloadResponse {
    var data: GatewaysPayloadData? = null
}

/** The data part of [GatewaysPayloadResponse]. */
class GatewaysPayloadData
