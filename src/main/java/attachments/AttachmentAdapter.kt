/*
 * Shows a list of attachments, one row each with the file name and a remove link. A row without a
 * file name shows the file type that the view model derives from the attachment's local path,
 * upper-cased.
 */
package attachments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.homework2.HomeworkViewModel
import co.alicia.zedi.R
import co.valmera.app.data.model.notices.history.Attachment

/**
 * The attachments of a form, one list of a kind: each file's name and, where files can be
 * removed, a remove link. The adapter shows the list it is given, as that list changes.
 */
class AttachmentAdapter(
    private val context: Context,
    private val attachments: ArrayList<Attachment>,
    private val viewModel: HomeworkViewModel,
    isEditable: Boolean,
    showDefault: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var removeListener: ((Attachment) -> Unit)? = null

    /**
     * Rows bound before this call keep their remove link hidden until they are bound again, since
     * visibility is decided at bind time.
     */
    fun setOnRemoveListener(listener: (Attachment) -> Unit) {
        removeListener = listener
    }

    /**
     * The position must be inside the list; only that row is redrawn.
     */
    fun updateItem(position: Int, attachment: Attachment) {
        attachments[position] = attachment
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homework_file, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attachment = attachments[position]
        holder.itemView.findViewById<TextView>(R.id.tv_file_name).text =
            attachment.fileName ?: viewModel.getFileType(attachment.localPath).uppercase()
        holder.itemView.findViewById<View>(R.id.tv_remove_file).apply {
            // The remove link shows only once a remove listener has been set, and a tap hands this
            // row's attachment to it.
            visibility = if (removeListener != null) View.VISIBLE else View.GONE
            setOnClickListener { removeListener?.invoke(attachment) }
        }
    }
}
