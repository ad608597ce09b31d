package co.valmera.app.data.model.reviewer

/** Server response model. */
class ReviewerResponseModel {
    val data: ReviewerData? = null
}

/** The data part of [ReviewerResponseModel]. */
class ReviewerData {
    /** Whether reviewer mode is on for the organisation: 1 for yes, 0 for no. */
    val isReviewerOn: Int = 0
}
