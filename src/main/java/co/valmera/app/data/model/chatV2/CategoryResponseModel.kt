package co.valmera.app.data.model.chatV2

import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

/** Server response model: the categories to choose from, and the one chosen before, if any. */
class CategoryResponseModel {
    var data: ArrayList<CategoryItem>? = null
    var selectedId: Int? = null
}
