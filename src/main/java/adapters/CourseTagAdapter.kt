package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R

/** A course's short labels, in a row; every [cardType] shows them alike. */
class CourseTagAdapter(private val tags: List<String>, @Suppress("UNUSED_PARAMETER") cardType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_tag, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = tags[position]
    }
}
