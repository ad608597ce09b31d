/*
 * Folders and videos share one position space. Positions below the folder count are folders, and
 * the rest are videos at position minus folder count. Each row builds its menu as label and action
 * pairs, and the popup maps a tapped item back to its action by index.
 */
package batch.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.resources.ResourceItem
import co.valmera.app.utils.AppConstants

/**
 * The rows of a video folder: its subfolders, then its videos. A folder opens and a video plays.
 * A row's menu offers what the user may do: share a video where sharing is on; with
 * [hasResourcePermission], edit or delete a folder, rename or delete a video and, in a batch (not
 * [isStudent], the free list), hide it from students or show it again.
 */
class ResourcesAdapter(
    private val folderListing: ArrayList<FolderModel>,
    private val videos: ArrayList<ResourceItem>,
    private val listener: AdapterListener,
    private val isStudent: Boolean,
    private val hasResourcePermission: Boolean
) : RecyclerView.Adapter<ResourcesAdapter.RowHolder>() {

    interface AdapterListener {
        fun onVisibilityClick(resourceItem: ResourceItem)

        fun onDeleteFolderClick(folderModel: FolderModel)

        fun onFolderClick(folderModel: FolderModel)

        fun onShareClick(resourceItem: ResourceItem)

        fun onDeleteVideoClick(resourceItem: ResourceItem)

        /**
         * The Int is the row's adapter position, which updateItemName expects back.
         */
        fun onRenameClick(resourceItem: ResourceItem, it: Int)

        fun onVideoClick(resourceItem: ResourceItem)

        fun canManageResources(): Boolean

        fun onFilterClick()

        fun getSearchQuery(): String?

        fun onEditFolderClick(folderModel: FolderModel)

        fun isFilterVisible(): Boolean

        fun isTutor(): Boolean

        fun formatVideoDuration(vdcDuration: String): String

        fun getOrganizationDetails(): OrganizationDetails?

        fun isShareEnabled(): Boolean
    }

    /**
     * New folders go at the end of the folder block, pushing any videos down, so the inserted
     * range starts at the old folder count.
     */
    fun addFolders(list: ArrayList<FolderModel>) {
        val start = folderListing.size
        folderListing.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * New videos go at the end of the whole list. For example, with 2 folders and 3 videos the
     * range starts at position 5.
     */
    fun addVideos(list: ArrayList<ResourceItem>) {
        val start = itemCount
        videos.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Shows the video at list [position] under its new [name]. */
    fun updateItemName(name: String, position: Int) {
        // This turns a list position into a video index. A position outside the videos changes no
        // title but still redraws that row.
        videos.getOrNull(position - folderListing.size)?.title = name
        notifyItemChanged(position)
    }

    fun clear() {
        folderListing.clear()
        videos.clear()
        // Both lists are emptied in place, so the caller's lists are emptied too.
        notifyDataSetChanged()
    }

    override fun getItemCount() = folderListing.size + videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_study_material, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (position < folderListing.size) holder.bindFolder(folderListing[position])
        else holder.bindVideo(videos[position - folderListing.size])
    }

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.iv_icon)
        private val name: TextView = view.findViewById(R.id.tv_name)
        private val detail: TextView = view.findViewById(R.id.tv_detail)
        private val menu: ImageView = view.findViewById(R.id.iv_menu)

        fun bindFolder(folder: FolderModel) {
            icon.setImageResource(R.drawable.ic_study_folder)
            name.text = folder.name
            // The folder's tag names are joined with commas, with a missing name giving an empty
            // entry. They show only while the listener reports the filter as visible.
            val tags = folder.tags.orEmpty().joinToString(", ") { it.name.orEmpty() }
            show(detail, tags.takeIf { listener.isFilterVisible() })
            itemView.setOnClickListener { listener.onFolderClick(folder) }
            bindMenu(if (hasResourcePermission) listOf(
                R.string.edit to { listener.onEditFolderClick(folder) },
                R.string.delete to { listener.onDeleteFolderClick(folder) }) else emptyList())
        }

        fun bindVideo(video: ResourceItem) {
            icon.setImageResource(R.drawable.ic_add_video)
            name.text = video.title
            // Only tutors see the inactive label; other viewers see just the duration.
            val hidden = video.isHidden == AppConstants.YesNo.YES.value && listener.isTutor()
            // The duration and the inactive label are joined with " · ". With neither, the text is
            // empty and the detail is hidden.
            show(detail, listOfNotNull(video.duration?.let { listener.formatVideoDuration(it) },
                itemView.context.getString(R.string.inactive).takeIf { hidden }).joinToString(" · "))
            itemView.setOnClickListener { listener.onVideoClick(video) }
            val options = mutableListOf<Pair<Int, () -> Unit>>()
            if (listener.isShareEnabled()) options += R.string.share to { listener.onShareClick(video) }
            if (hasResourcePermission) {
                // absoluteAdapterPosition is read when the option is tapped, not when the row is
                // bound, so it gives the row's current place.
                options += R.string.rename to { listener.onRenameClick(video, absoluteAdapterPosition) }
                val visibility = if (video.isHidden == AppConstants.YesNo.YES.value) R.string.make_active else R.string.make_inactive
                // Students get no visibility option, even when they have resource permission.
                if (!isStudent) options += visibility to { listener.onVisibilityClick(video) }
                options += R.string.delete to { listener.onDeleteVideoClick(video) }
            }
            bindMenu(options)
        }

        /**
         * Null or empty text hides the view; anything else shows it.
         */
        private fun show(view: TextView, text: String?) {
            view.text = text
            view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        private fun bindMenu(options: List<Pair<Int, () -> Unit>>) {
            // With no options the menu icon is hidden, so its popup cannot be opened.
            menu.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
            menu.setOnClickListener {
                PopupMenu(it.context, it).apply {
                    // Each option's index serves as both item id and order, which is how a tapped
                    // item finds its action in options.
                    options.forEachIndexed { index, option -> menu.add(0, index, index, option.first) }
                    setOnMenuItemClickListener { item ->
                        options[item.itemId].second()
                        true
                    }
                }.show()
            }
        }
    }
}
