package co.valmera.app.data.model.base

/** Server response model: a list of ids with their names. */
class NameIdModel {
    val data: Data = Data()

    class Data {
        val list: ArrayList<NameId> = ArrayList()
    }
}
