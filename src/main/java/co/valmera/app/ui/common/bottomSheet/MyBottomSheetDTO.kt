package co.valmera.app.ui.common.bottomSheet

/** A choice of a sheet's list: its title, an optional picture, and the id it stands for. */
class MyBottomSheetDTO(val title: String, val imageUrl: String?, val id: Int?)
