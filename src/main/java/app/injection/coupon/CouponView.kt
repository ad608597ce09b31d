/*
 * Declares the callbacks a coupon screen receives: loaded details, status changes or deletions,
 * and single field updates named by an integer type code.
 */
package app.injection.coupon

import model.BaseViewDelegate
import model.GraphQueryResponse
import app.drawer2.MvpView

interface CouponView : MvpView {
    fun showUpdatedStatus(
        updationResponse: GraphQueryResponse?,
        isDeletion: Boolean?,
        isActive: Boolean
    )
    fun showUpdatedField(
        updationResponse: GraphQueryResponse?,
        type: Int
    )
    fun showCouponDetails(response: BaseViewDelegate?)
}
