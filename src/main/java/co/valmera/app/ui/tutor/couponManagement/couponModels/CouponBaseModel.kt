package co.valmera.app.ui.tutor.couponManagement.couponModels

/**
 * Server response of the coupon GraphQL service: a coupon's details or the result of changing it,
 * or the errors that stopped it.
 */
class CouponBaseModel {
    var errors: ArrayList<GraphError>? = null
    var data: CouponData? = null

    class GraphError {
        var message: String? = null
    }

    /** A coupon: its code, name, discount (an amount or a percent, by type) and its limits. */
    class CouponData {
        var id: Int? = null
        var code: String? = null
        var name: String? = null
        var amount: Float? = null
        var type: String? = null
        var isActive: Boolean? = null
        var totalLimit: Int? = null
        var userLimit: Int? = null
        var minimumCartValueAllowed: Float? = null
        var createdBy: String? = null
    }
}
