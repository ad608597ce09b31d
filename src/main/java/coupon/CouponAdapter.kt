package coupon

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.TextRowHolder

/** A coupon on the tutor's coupon sheet: discount, name, validity, code and its action. */
class CouponItem2(val discount: String, val name: String, val validity: String, val code: String, val action: String)

/** The tutor's coupon sheet list. */
class CouponAdapter(private val coupons: List<CouponItem2>) : RecyclerView.Adapter<TextRowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = coupons.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val coupon = coupons[position]
        holder.bind("${coupon.discount} · ${coupon.code}", coupon.name, coupon.validity, coupon.action)
    }
}
