package co.valmera.app.data.model.base

/** Server model: an id with its name, such as a tag, which a picker may mark selected. */
class NameId(var id: Int = 0, var name: String? = null) : JsonParcelable() {
    var isSelected: Boolean = false

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    companion object {
        @JvmField
        val CREATOR = JsonCreator(NameId::class.java)
    }
}
