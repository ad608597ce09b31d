package co.valmera.app.data.model.base

/** Server model: an id with its name. */
class NameId(var id: Int = 0, var name: String? = null)
