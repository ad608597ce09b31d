package co.valmera.app.ui.common.bottomSheet

/** A choice of a sheet's list: its title, an optional picture or icon, and the id it stands for. */
class MyBottomSheetDTO(val title: String, val imageUrl: String?, val id: Int?, val icon: Int = 0) {
    constructor(title: String, icon: Int, id: Int) : this(title, null, id, icon)
}
