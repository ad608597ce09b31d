package co.valmera.app.data.model.reviewer

/** Server response model. */
class ReviewerResponseModel {
    val data: Data? = null

    class Data {
        /** 1 while the organisation is under store review, else 0. */
        var isReviewerOn: Int = 0
    }
}
