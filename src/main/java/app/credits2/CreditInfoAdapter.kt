/*
 * Shows credit info items in a RecyclerView, one row per item, each inflated from
 * ItemCreditInfoBinding and filled with the item's text and amount. The adapter keeps the list it
 * was given and changes that list in place.
 */
package app.credits2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.credit.CreditInfo
import databinding.ItemCreditInfoBinding

class CreditInfoAdapter constructor(val items: ArrayList<CreditInfo.CreditInfoItem>, context: Context) : RecyclerView.Adapter<CreditInfoAdapter.ViewHolder>() {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvCreditText.text  = items[position].text
        holder.binding.tvCreditAmount.text = items[position].amount.toString()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ItemCreditInfoBinding.inflate(inflater,parent,false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val binding: ItemCreditInfoBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * Clears and refills the same list instance the adapter holds, so the list passed to the
     * constructor changes too; passing that very list here leaves it empty, because it is cleared
     * before the copy.
     */
    fun updateItems(creditInfoItems: ArrayList<CreditInfo.CreditInfoItem>) {
        this.items.clear()
        this.items.addAll(creditInfoItems)
        this.notifyDataSetChanged()
    }
}
