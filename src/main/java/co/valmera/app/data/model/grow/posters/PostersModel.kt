package co.valmera.app.data.model.grow.posters

/** A page of a category's posters (v3/marketingCollateral); [toClear] when it starts the list anew. */
class PostersModel {
    val data: ArrayList<Poster>? = null
    @Transient
    var toClear: Boolean = false

    class Poster {
        val id: Int = 0
        val title: String? = null
        val imageUrl: String? = null
    }
}
