package adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.antmedia.LeaderboardData

/** The poll leaderboard's rows: rank, name and score; the user's own row in bold. */
class LeaderboardAdapter(private val userId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rows = ArrayList<LeaderboardData>()

    fun updateData(list: ArrayList<LeaderboardData>) {
        rows.clear()
        rows.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_chat, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        (holder.itemView as TextView).apply {
            text = context.getString(R.string.live_leaderboard_row, row.rank, row.name, row.score)
            setTypeface(null, if (row.userId == userId) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
