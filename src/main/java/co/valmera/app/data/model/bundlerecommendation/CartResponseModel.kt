package co.valmera.app.data.model.bundlerecommendation

/** Server response model. */
class CartResponseModel {
    var data: DataCart? = null
}

/** The data part of [CartResponseModel]. */
class DataCart
