package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.TextRowHolder
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** The payment methods to choose from; a tap picks one. */
class PaymentMethodAdapter(
    private val methods: List<GatewayMethodModel>,
    private val onSelected: (GatewayMethodModel) -> Unit
) : RecyclerView.Adapter<TextRowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = methods.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        holder.bind(methods[position].name ?: methods[position].code)
        holder.itemView.setOnClickListener { onSelected(methods[holder.adapterPosition]) }
    }
}
