package app.injection.base

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.notices.history.Attachment

/**
 * The rows of a study-material folder: its subfolders, then its files. A folder opens; a file is
 * downloaded (into a folder named after the batch) once storage may be written, else the listener
 * asks for that. Where the user may edit, a folder's menu edits or deletes it and a file's renames
 * or deletes it.
 */
class StudyMaterialAdapter(
    private val folders: ArrayList<FolderModel>,
    private val attachments: ArrayList<Attachment>,
    private val listener: AdapterListener
) : RecyclerView.Adapter<StudyMaterialAdapter.RowHolder>() {

    interface AdapterListener {
        fun onListUpdated()

        fun onRenameAttachment(attachment: Attachment, position: Int)

        fun onDeleteAttachment(attachment: Attachment)

        fun onEditFolder(folderModel: FolderModel)

        fun onDeleteFolder(folderModel: FolderModel)

        fun onFolderClick(folderModel: FolderModel)

        /** True when the listener handled a row's tap itself. */
        fun interceptClick(): Boolean

        /** Whether folders show the tags they are filed under. */
        fun isFilterVisible(): Boolean

        /** The folder downloads go to. */
        fun getBatchCodeOrDefault(): String

        /** A file was tapped while storage may not be written. */
        fun onDownloadRequested()
    }

    private var freeResource = true
    private var canEdit = false
    private var storagePermissionGranted = false

    fun setFreeResource(freeResource: Boolean) {
        this.freeResource = freeResource
    }

    fun setCanEdit(canEdit: Boolean) {
        if (this.canEdit == canEdit) return
        this.canEdit = canEdit
        notifyItemRangeChanged(0, itemCount)
    }

    fun setStoragePermissionGranted(granted: Boolean) {
        storagePermissionGranted = granted
    }

    fun clearData() {
        folders.clear()
        attachments.clear()
        notifyDataSetChanged()
    }

    /** Adds a page's folders, which come before all files; [query] is the search they answer. */
    fun addFolders(list: ArrayList<FolderModel>?, query: String?) {
        if (list.isNullOrEmpty()) return
        val start = folders.size
        folders.addAll(list)
        notifyItemRangeInserted(start, list.size)
        listener.onListUpdated()
    }

    /** Adds a page's files after the folders; [query] is the search they answer. */
    fun addAttachments(list: ArrayList<Attachment>?, query: String?) {
        if (list.isNullOrEmpty()) return
        val start = itemCount
        attachments.addAll(list)
        notifyItemRangeInserted(start, list.size)
        listener.onListUpdated()
    }

    /** Shows the file at list [position] under its new [name]. */
    fun renameAttachment(name: String, position: Int) {
        attachments.getOrNull(position - folders.size)?.fileName = name
        notifyItemChanged(position)
    }

    override fun getItemCount() = folders.size + attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_study_material, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (position < folders.size) holder.bindFolder(folders[position]) else holder.bindFile(attachments[position - folders.size])
    }

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.iv_icon)
        private val name: TextView = view.findViewById(R.id.tv_name)
        private val detail: TextView = view.findViewById(R.id.tv_detail)
        private val menu: ImageView = view.findViewById(R.id.iv_menu)

        fun bindFolder(folder: FolderModel) {
            icon.setImageResource(R.drawable.ic_study_folder)
            name.text = folder.name
            val tags = folder.tags.orEmpty().joinToString(", ") { it.name.orEmpty() }
            detail.text = tags
            detail.visibility = if (listener.isFilterVisible() && tags.isNotEmpty()) View.VISIBLE else View.GONE
            itemView.setOnClickListener { listener.onFolderClick(folder) }
            bindMenu(R.string.edit, { listener.onEditFolder(folder) }, { listener.onDeleteFolder(folder) })
        }

        fun bindFile(attachment: Attachment) {
            icon.setImageResource(R.drawable.ic_study_file)
            name.text = attachment.fileName
            detail.visibility = View.GONE
            itemView.setOnClickListener {
                when {
                    listener.interceptClick() -> Unit
                    !storagePermissionGranted -> listener.onDownloadRequested()
                    else -> download(itemView.context, attachment)
                }
            }
            bindMenu(R.string.rename, { listener.onRenameAttachment(attachment, absoluteAdapterPosition) },
                { listener.onDeleteAttachment(attachment) })
        }

        private fun bindMenu(firstOption: Int, onFirst: () -> Unit, onDelete: () -> Unit) {
            menu.visibility = if (canEdit) View.VISIBLE else View.GONE
            menu.setOnClickListener {
                PopupMenu(it.context, it).apply {
                    menuInflater.inflate(R.menu.menu_two_options, menu)
                    menu.findItem(R.id.option_1).setTitle(firstOption)
                    menu.findItem(R.id.option_2).setTitle(R.string.delete)
                    setOnMenuItemClickListener { item ->
                        if (item.itemId == R.id.option_1) onFirst() else onDelete()
                        true
                    }
                }.show()
            }
        }
    }

    private fun download(context: Context, attachment: Attachment) {
        val request = DownloadManager.Request(Uri.parse(attachment.url))
            .setTitle(attachment.fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "${listener.getBatchCodeOrDefault().trim()}/${attachment.fileName}")
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
