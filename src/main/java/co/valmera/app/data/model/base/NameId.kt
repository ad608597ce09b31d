package co.valmera.app.data.model.base

/** Server model: an id with its name. */
class NameId {
    val id: Int = 0
    val name: String? = null
}
