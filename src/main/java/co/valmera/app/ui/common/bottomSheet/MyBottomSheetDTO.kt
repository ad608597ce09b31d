package co.valmera.app.ui.common.bottomSheet

/** One option of a MyBottomSheetFragment: its title, icon and the id the listener gets back. */
class MyBottomSheetDTO(val title: String, val icon: Int, val id: Int)
