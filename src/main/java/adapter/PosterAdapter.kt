package adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.grow.posters.PostersModel

/** The poster grid's cells: a plain tile with the poster's title. */
class PosterAdapter : RecyclerView.Adapter<PosterAdapter.PosterHolder>() {

    private val items = ArrayList<PostersModel.Poster>()

    /** Shows [list] after the posters already there, or in their place when [toClear]. */
    fun setItems(list: List<PostersModel.Poster>?, toClear: Boolean) {
        if (toClear) items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterHolder {
        val size = parent.resources.getDimensionPixelSize(R.dimen.splash_image_size) / 2
        val tile = TextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            gravity = Gravity.CENTER
            setBackgroundColor(ContextCompat.getColor(parent.context, R.color.colorPrimary))
            setTextColor(ContextCompat.getColor(parent.context, R.color.text_on_dark))
        }
        return PosterHolder(tile)
    }

    override fun onBindViewHolder(holder: PosterHolder, position: Int) {
        holder.title.text = items[position].title
    }

    override fun getItemCount(): Int = items.size

    class PosterHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
