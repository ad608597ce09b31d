package bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.drawer2.BaseBottomSheetFragment
import co.alicia.zedi.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/**
 * A sheet of options shown on [manager]; a tap reports the option to [listener] (which dismisses
 * the sheet). With [showCancel] the sheet ends with a cancel row.
 */
class MyBottomSheetFragment(
    private val manager: FragmentManager?,
    private val listener: BottomSheetItemListener,
    private val showCancel: Boolean
) : BaseBottomSheetFragment() {

    /** For the system's recreation only: that copy has lost its manager, items and listener, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this(null, object : BottomSheetItemListener {
        override fun onItemClick(item: MyBottomSheetDTO, tag: String?) = Unit
    }, false)

    private var items: List<MyBottomSheetDTO> = emptyList()
    private var itemsTag: String? = null

    fun showItems(items: List<MyBottomSheetDTO>, tag: String?) {
        this.items = items
        itemsTag = tag
        show(manager!!, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        val sheet = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        fun row(title: String, icon: Int, onClick: () -> Unit) = sheet.addView(TextView(requireContext()).apply {
            text = title
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            setOnClickListener { onClick() }
        })
        items.forEach { item -> row(item.title, item.icon) { listener.onItemClick(item, itemsTag) } }
        if (showCancel) row(getString(R.string.cancel), 0) { dismiss() }
        return sheet
    }
}
