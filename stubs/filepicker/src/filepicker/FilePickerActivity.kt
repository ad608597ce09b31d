/*
 * Stand-in (stubs/filepicker): the picker screen of the file-picker library, through the device's
 * own document picker.
 */
package filepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/** Opens the device's document picker and hands the chosen files back under the library's keys. */
class FilePickerActivity : Activity() {

    companion object {
        const val EXTRA_PHOTOS = "filepicker.photos"
        const val EXTRA_MAX_COUNT = "filepicker.max_count"
        const val EXTRA_THEME = "filepicker.theme"
        const val EXTRA_SELECTED = "filepicker.selected"
        private const val PICK = 1
    }

    private val photos get() = intent.getBooleanExtra(EXTRA_PHOTOS, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getIntExtra(EXTRA_THEME, 0).takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(if (photos) "image/*" else "*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK) return
        val picked = ArrayList<Uri>(intent.getParcelableArrayListExtra<Uri>(EXTRA_SELECTED).orEmpty())
        data?.clipData?.let { clip -> (0 until clip.itemCount).forEach { picked.add(clip.getItemAt(it).uri) } }
        data?.data?.let { picked.add(it) }
        // The device picker takes no limit, so the cap applies only after choosing: with a maximum
        // of 3, two Uris already selected and two picked, the first three distinct Uris return.
        val chosen = ArrayList(picked.distinct().take(intent.getIntExtra(EXTRA_MAX_COUNT, Int.MAX_VALUE)))
        setResult(if (resultCode == RESULT_OK) RESULT_OK else RESULT_CANCELED,
            Intent().putParcelableArrayListExtra(if (photos) "SELECTED_PHOTOS" else "SELECTED_DOCS", chosen))
        finish()
    }
}
