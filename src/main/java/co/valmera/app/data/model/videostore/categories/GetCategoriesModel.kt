package co.valmera.app.data.model.videostore.categories

/** Server response: the store's categories at a level (or a category's sub-categories). */
class GetCategoriesModel {
    var data: Data? = null

    class Data {
        var categories: ArrayList<CategoryResponseModel.CategoryResponse>? = null
    }
}
