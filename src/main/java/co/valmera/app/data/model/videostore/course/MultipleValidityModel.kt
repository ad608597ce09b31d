package co.valmera.app.data.model.videostore.course

/**
 * One validity plan of a course: its label, price and discount, validity (a count of the validity
 * type's units), whether it is the promoted plan (1), the handling charges factor, its id, and the
 * row kind (0 a plan, 1 the "add plan" row).
 */
class MultipleValidityModel(
    var title: String?,
    var price: Float,
    var discount: Float,
    var validity: Int,
    var validityType: Int,
    var isPromoted: Int,
    var handlingFactor: Float,
    var id: Int,
    var viewType: Int
) {
    var deleteDisabled: Boolean = false
}
