/*
 * Shows folders as rows with a radio button, a name and an arrow, and tracks one selected row in
 * selectedPosition. Tapping the radio button or the name selects that row, rebinds every row so
 * only it stays checked, and reports the folder to the listener. Tapping the arrow asks the
 * listener for subfolders only when the folder has them. A folder id passed at construction is
 * checked the first time a row with that id is bound. addFolders appends pages to the list, and
 * clearFolders empties it.
 */
package app.renlerel.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import databinding.ItemGlobalFolderBinding
import utils.CommonUtils

/**
 * Single-choice folder list. If selectedFolderId matches a bound folder, that row is selected once.
 */
class FolderStructureAdapter(
    private var folderDetailsResultList: ArrayList<FolderDetailsResult>,
    private var folderStructureAdapterListener: FolderStructureListener,
    private var selectedFolderId: Int?
) :
    RecyclerView.Adapter<FolderStructureAdapter.FolderViewHolder>() {
    override fun getItemCount() = folderDetailsResultList.size
    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1

    fun addFolders(folderDetailsResultList: ArrayList<FolderDetailsResult>) {
        // For example, with 10 rows and 5 new folders, rows 10 to 14 are announced as inserted.
        val start = this.folderDetailsResultList.size
        this.folderDetailsResultList.addAll(folderDetailsResultList)
        // The count comes from the parameter, so only the newly added folders are announced.
        notifyItemRangeInserted(start, folderDetailsResultList.size)
    }

    fun clearFolders() {
        // The size is read before clear so that the removed range covers every former row.
        val size = folderDetailsResultList.size
        folderDetailsResultList.clear()
        notifyItemRangeRemoved(0, size)
    }

    /**
     * This throws while selectedPosition is -1, so read it only after a row has been selected.
     */
    val selectedFolder get() = folderDetailsResultList[selectedPosition]
    val selectedItemPosition get() = selectedPosition

    interface FolderStructureListener {
        fun onFolderSelected(folder: FolderDetailsResult)
        fun onSubFoldersRequested(folder: FolderDetailsResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderViewHolder(
            ItemGlobalFolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val item = folderDetailsResultList[position]
        holder.bind(item)
    }

    inner class FolderViewHolder(private val binding: ItemGlobalFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(folder: FolderDetailsResult) {
            binding.folderName.text = folder.folderName
            // The check is compared against the adapter position so that a recycled view does not
            // keep another row's check.
            binding.radioButton.isChecked = absoluteAdapterPosition == selectedPosition
            binding.arrowIcon.visibility =
                CommonUtils.toVisibility(CommonUtils.isTrue(folder.hasSubFolders))

            binding.radioButton.setOnClickListener {
                // Tapping the row that is already selected does nothing, so the listener is not
                // called twice for the same folder.
                if (selectedPosition == absoluteAdapterPosition) {
                    return@setOnClickListener
                }
                selectedPosition = absoluteAdapterPosition
                // Rebinding all rows is what unchecks the previously selected one.
                notifyItemRangeChanged(0, folderDetailsResultList.size)
                folderStructureAdapterListener.onFolderSelected(folder)
            }

            binding.folderName.setOnClickListener {
                if (selectedPosition == absoluteAdapterPosition) {
                    return@setOnClickListener
                }
                selectedPosition = absoluteAdapterPosition
                notifyItemRangeChanged(0, folderDetailsResultList.size)
                folderStructureAdapterListener.onFolderSelected(folder)
            }

            binding.arrowIcon.setOnClickListener {
                // The arrow's visibility also follows hasSubFolders, and taps on it are ignored
                // when that flag is not true.
                if (CommonUtils.isTrue(folder.hasSubFolders)) {
                    folderStructureAdapterListener.onSubFoldersRequested(folder)
                }
            }
            // Checks the folder whose id was passed in once, then clears that id
            if (selectedFolderId == null || selectedFolderId != -1) {
                // The row becomes the selected position, so it stays checked on rebind and is
                // selectedFolder. Setting the id to -1 stops later binds from matching again.
                if (!binding.radioButton.isChecked) {
                    if (selectedFolderId == folder.folderId) {
                        // The check is set directly because the state computed above was read
                        // before selectedPosition pointed at this row.
                        binding.radioButton.isChecked = true
                        selectedPosition = absoluteAdapterPosition
                        selectedFolderId = -1
                    }
                }
            }
        }
    }
}
