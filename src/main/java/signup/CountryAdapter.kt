/*
 * Shows a list of countries mixed with header rows in a RecyclerView and lets the user narrow it
 * with a text query. countryList is the list on screen and every position lookup reads it, while
 * countryListSearch is the full source the filter scans. Filtering swaps countryList for a new
 * list, and resetFilter points it back at the source. Each row's isHeader flag picks both the
 * layout that is inflated and the bind routine, and taps on country rows pass the tapped entry to
 * the CountryListener.
 */
package signup

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.utils.SearchUtils

class CountryAdapter(
        private val context: Context,
        private var countryList: ArrayList<CountryResponse>,
        private var countryListSearch: ArrayList<CountryResponse>,
        private val countryListListner: CountryListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Receives the entry under a tapped country row; only NormalViewHolder sets a click handler,
     * so header rows never reach it.
     */
    interface CountryListener {
        fun onCountryClick(response: CountryResponse)
    }

    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder; all three must agree on them.
         */
        private const val COUNTRY_VIEW = 1
        private const val HEADER_VIEW = 2
    }

    override fun getItemCount(): Int {
        return countryList.size
    }

    /**
     * A row whose isHeader is true gets HEADER_VIEW, and any other value gets COUNTRY_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        return when (countryList[position].isHeader) {
            true -> HEADER_VIEW
            else -> COUNTRY_VIEW
        }
    }

    /**
     * Each layout is paired with one holder class, and the casts in bindNormal and bindHeader rely
     * on that pairing; the throw is reached only for a code that getItemViewType does not return.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            COUNTRY_VIEW -> {
                val countryView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
                NormalViewHolder(countryView)
            }
            HEADER_VIEW -> {
                val defaultView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_country_header, parent, false)
                DefaultViewHolder(defaultView)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            COUNTRY_VIEW -> bindNormal(holder, position)
            HEADER_VIEW -> bindHeader(holder, position)
            else -> throw IllegalArgumentException()
        }
    }

    private fun bindHeader(holder: RecyclerView.ViewHolder, position: Int) {
        val defaultHolder = holder as DefaultViewHolder
        val response = countryList[position]
        // Header rows show countryname as their label.
        defaultHolder.initialView.text = response.countryname
    }

    @SuppressLint("SetTextI18n")
    private fun bindNormal(holder: RecyclerView.ViewHolder, position: Int) {
        val normalHolder = holder as NormalViewHolder
        val response: CountryResponse = countryList[position]
        // TextUtils.isEmpty is true for null and for empty text, so both name and countryISO must
        // be present; otherwise the label is set to GONE, but the row stays in the list and can
        // still be tapped.
        if (!TextUtils.isEmpty(response.countryname) && !TextUtils.isEmpty(response.countryISO)) {
            normalHolder.nameView.visibility = View.VISIBLE
            // For flag F, name Chad and countryISO X, the label reads F, then three spaces, then
            // Chad (X).
            normalHolder.nameView.text = response.countryFlag + "   " + response.countryname + " (${response.countryISO})"
        } else {
            normalHolder.nameView.visibility = View.GONE
        }
    }

    private inner class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_country_name)

        init {
            itemView.setOnClickListener { v ->
                if (adapterPosition == -1) return@setOnClickListener
                countryListListner.onCountryClick(countryList[adapterPosition])
            }
        }
    }

    private inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val initialView: TextView = itemView.findViewById(R.id.tv_countryInitial)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            protected override fun performFiltering(constraint: CharSequence?): FilterResults? {
                val results = FilterResults()
                val outputList = ArrayList<CountryResponse>()
                // A null constraint leaves results.values null, which publishResults treats as no
                // change, so the displayed list stays as it was.
                if (constraint != null) {
                    // An empty source list produces an empty outputList, which clears the
                    // displayed list once it is published.
                    if (countryListSearch.size > 0) {
                        for (response in countryListSearch) {
                            // When the constraint is all digits, the query is matched against
                            // countryISO. Otherwise it is matched against countryname.
                            if (TextUtils.isDigitsOnly(constraint)) {
                                if (SearchUtils.matchesQuery(response.countryISO, constraint.toString())) {
                                    outputList.add(response)
                                }
                            } else {
                                if (SearchUtils.matchesQuery(response.countryname, constraint.toString())) {
                                    outputList.add(response)
                                }
                            }
                        }
                    }
                    results.values = outputList
                }

                return results
            }

            protected override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                if (results.values != null) {
                    // Replaces the displayed list with the filtered one, and the full
                    // notifyDataSetChanged rebinds every row because earlier positions no longer
                    // match.
                    countryList = results.values as ArrayList<CountryResponse>
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun resetFilter() {
        // countryList now refers to the same list object as countryListSearch rather than to a
        // copy.
        countryList = countryListSearch
        notifyDataSetChanged()
    }
}
