package co.valmera.app.data.model.grow.common

/** The poster categories (v3/posterTemplateCategories). */
class PosterFilterTagsResponseModel {
    val marketingFilterTags: ArrayList<MarketingFilterTag>? = null
}
