package co.valmera.app.data.model.feedback

/** Server response: a feedback question (v3/customerFeedback/question/{tag}). */
class CustomerFeedbackResponseModel {
    var customerFeedbackModel: CustomerFeedbackModel? = null
}

/** A question, its options, and whether more than one may be chosen. */
class CustomerFeedbackModel {
    var questionId: Int = 0
    var question: String? = null
    var isMultiSelect: Int = 0
    var options: ArrayList<Option>? = null
}

/** An option of a question; [isSelected] while the user has it chosen. */
class Option {
    var id: Int = 0
    var text: String? = null
    var isSelected: Boolean = false
}
