package co.valmera.app.data.model.reviewer

/** Server response model: the organisation's info, with its reviewer flag. */
class ReviewerResponseModel(val data: ReviewerData?) {

    /** The data part: [isReviewerOn] is 1 while the organisation is in review mode. */
    class ReviewerData(val isReviewerOn: Int)
}
