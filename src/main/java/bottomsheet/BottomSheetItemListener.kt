package bottomsheet

import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** The option tapped in a MyBottomSheetFragment, with the tag the options were shown under. */
interface BottomSheetItemListener {
    fun onItemClick(item: MyBottomSheetDTO, tag: String?)
}
