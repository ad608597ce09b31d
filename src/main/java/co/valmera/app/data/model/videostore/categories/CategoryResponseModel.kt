package co.valmera.app.data.model.videostore.categories

/** The store's categories. */
class CategoryResponseModel {
    /** A category: its id and name, and whether it has sub-categories. */
    class CategoryResponse {
        var id: Int = 0
        var name: String? = null
        var hasSubCategories: Int = 0
    }
}
