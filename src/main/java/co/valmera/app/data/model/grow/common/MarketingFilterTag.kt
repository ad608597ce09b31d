package co.valmera.app.data.model.grow.common

/** A poster category the list can be filtered by; the tag strip marks the chosen one. */
class MarketingFilterTag {
    val id: Int = 0
    val name: String? = null
    private var selected = false

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
