package coupons

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.TextRowHolder

/** A coupon on the reseller's coupon sheet: its offer and code. */
class CouponItem(val offer: String, val code: String)

/** The reseller's coupon sheet list. */
class CouponAdapter2(private val coupons: List<CouponItem>) : RecyclerView.Adapter<TextRowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = coupons.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        holder.bind(coupons[position].code, coupons[position].offer)
    }
}
