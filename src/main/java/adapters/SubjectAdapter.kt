package adapters

import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

/** The subjects of the subject sheet: a category list whose pick may be preset. */
class SubjectAdapter(items: ArrayList<CategoryItem>) : CategoryAdapter(items)
