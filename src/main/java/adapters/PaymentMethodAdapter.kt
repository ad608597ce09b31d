package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** The payment methods of the payment-method sheet; a tap picks one. */
class PaymentMethodAdapter(
    private val methods: ArrayList<GatewayMethodModel>,
    private val onPicked: (GatewayMethodModel) -> Unit
) : RecyclerView.Adapter<PaymentMethodAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val method = methods[position]
        (holder.itemView as TextView).text = method.name
        holder.itemView.setOnClickListener { onPicked(method) }
    }

    override fun getItemCount() = methods.size
}
