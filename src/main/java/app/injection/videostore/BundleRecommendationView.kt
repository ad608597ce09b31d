/*
 * Declares the callbacks a checkout screen receives. These cover the cart, the gateways and signed
 * payload for payment, purchase success or failure, and the batch tab order and selection. The
 * loading and message methods are redeclared from MvpView. The alias OnlineOverviewView names this
 * same interface.
 */
package app.injection.videostore

import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import app.drawer2.MvpView

interface BundleRecommendationView : MvpView {

    fun showCart(data: DataCart)

    fun showPaymentFailure(message: String)

    fun showPurchaseSuccess(premiumMessage: String, message: String, remarketingCoursePurchased: Int?)

    override fun showLoading()

    override fun hideLoading()

    override fun showMessage(message: String?)

    fun showGateways(gatewaysPayloadResponse: GatewaysPayloadResponse)

    fun onSignedPayloadLoaded(signedPayload: SignedPayloadData)

    fun showBundleEmpty()

    fun onBundleAdded()

    fun showTabsOrder(batchTabsOrderResponse: BatchTabsOrderSettings)

    fun setAutoRenew(autoRenew: Boolean)

    fun showSelectedBatch(batchId: Int?)

    fun showNoGateway()

    fun saveBatchTabsOrder(settings: BatchTabsOrderSettings)

}
