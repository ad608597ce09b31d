/*
 * Stand-in (stubs/filepicker) for the file-picker library the app uses, which no registry here
 * serves: the builder calls the app makes, and a picker screen that lets the device's own document
 * picker choose the files and hands them back as the library would.
 */
package filepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import filesorting.FilePickerType

/**
 * Picks up to [maxCount] photos (launch, request 233, result "SELECTED_PHOTOS") or documents
 * (start, request 234, result "SELECTED_DOCS") as content Uris, starting from those already
 * selected.
 */
class FilePickerBuilder private constructor() {

    private var maxCount = Int.MAX_VALUE
    private val selected = ArrayList<Uri>()
    private var theme = 0

    companion object {
        const val REQUEST_PHOTOS = 233
        const val REQUEST_DOCS = 234

        @JvmStatic
        fun create() = FilePickerBuilder()
    }

    fun maxCount(count: Int) = apply { maxCount = count }

    fun addSelected(uris: ArrayList<Uri>) = apply { selected.addAll(uris) }

    fun withTheme(theme: Int) = apply { this.theme = theme }

    /** Whether photos are offered beside documents; the device picker offers any file. */
    fun showImages(show: Boolean) = this

    fun type(type: FilePickerType) = this

    fun launch(activity: Activity) = activity.startActivityForResult(intent(activity, true), REQUEST_PHOTOS)

    fun launch(fragment: Fragment) = fragment.startActivityForResult(intent(fragment.requireContext(), true), REQUEST_PHOTOS)

    fun start(activity: Activity) = activity.startActivityForResult(intent(activity, false), REQUEST_DOCS)

    fun start(fragment: Fragment) = fragment.startActivityForResult(intent(fragment.requireContext(), false), REQUEST_DOCS)

    private fun intent(context: Context, photos: Boolean) = Intent(context, FilePickerActivity::class.java)
        .putExtra(FilePickerActivity.EXTRA_PHOTOS, photos)
        .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
        .putExtra(FilePickerActivity.EXTRA_THEME, theme)
        .putParcelableArrayListExtra(FilePickerActivity.EXTRA_SELECTED, selected)
}
