package co.valmera.app.data.model.feedback

/** Server response model. */
class CustomerFeedbackResponseModel {
    var customerFeedbackModel: CustomerFeedbackModel? = null
}

/** A feedback question and the options it offers. */
class CustomerFeedbackModel {
    var options: ArrayList<String>? = null
}
