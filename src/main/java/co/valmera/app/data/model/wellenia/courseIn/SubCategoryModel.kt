package co.valmera.app.data.model.wellenia.courseIn

/** The categories a user chose on the category card, as its mutation takes them. */
class SubCategoryModel {
    var addCategory: Int? = null
    var addSubCategory: Int? = null
    var editScreenName: String? = null
    var subCategoryList: ArrayList<CategoryItem>? = null
}

/** A category (or subject) offered to choose from. */
class CategoryItem {
    var id: Int? = null
    var parentId: Int? = null
    var name: String? = null
}
