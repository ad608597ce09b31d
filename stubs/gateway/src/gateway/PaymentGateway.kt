package gateway

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stand-in for the payment gateway (stubs/gateway), the billing service no registry serves: the
 * merchant's server creates an order here for an amount, the app hands that order to the gateway's
 * checkout, and the server then asks which payment, if any, paid the order.
 *
 * No one pays here: a checkout ends unpaid (cancelled) unless a test's own call to
 * [payNextCheckout] first arms it to pay, once, the order it is given.
 */
object PaymentGateway {

    /** An order at the gateway: its amount in hundredths, the merchant's receipt, and its payment. */
    class Order(val id: String, val amount: Long, val receipt: String) {
        @Volatile
        var paymentId: String? = null
    }

    /** What the checkout answers: a payment of the order, or why it was not paid. */
    interface CheckoutListener {
        fun onPaid(gatewayOrderId: String, paymentId: String)
        fun onCancelled(gatewayOrderId: String?, reason: String)
    }

    private val orders = ConcurrentHashMap<String, Order>()
    private val payNext = AtomicBoolean(false)

    /** The merchant's server creates an order of [amount] (hundredths) for its [receipt]. */
    @JvmStatic
    fun createOrder(amount: Long, receipt: String): Order {
        val order = Order("order_" + UUID.randomUUID().toString().replace("-", "").take(14), amount, receipt)
        orders[order.id] = order
        return order
    }

    /** The payment that paid the order, or null while it is unpaid (or unknown). */
    @JvmStatic
    fun paymentOf(gatewayOrderId: String?): String? = gatewayOrderId?.let { orders[it]?.paymentId }

    /**
     * The gateway's checkout for the order [gatewayOrderId] of [amount] (hundredths): the order is
     * paid only when a test armed the next checkout and the order and amount are the gateway's own.
     */
    @JvmStatic
    fun checkout(gatewayOrderId: String?, amount: Long, listener: CheckoutListener) {
        val order = gatewayOrderId?.let { orders[it] }
        when {
            order == null -> listener.onCancelled(gatewayOrderId, "Unknown order")
            order.paymentId != null -> listener.onCancelled(order.id, "This order is already paid")
            order.amount != amount -> listener.onCancelled(order.id, "The amount does not match the order")
            !payNext.getAndSet(false) -> listener.onCancelled(order.id, "Payment cancelled")
            else -> {
                order.paymentId = "pay_" + UUID.randomUUID().toString().replace("-", "").take(14)
                listener.onPaid(order.id, order.paymentId!!)
            }
        }
    }

    /** A test's own call: the next checkout pays its order. */
    @JvmStatic
    fun payNextCheckout() {
        payNext.set(true)
    }
}
