package co.valmera.app.data.model.enquiry

/** Server response model: an enquiry's open activities (v2/enquiries/{id}/activities). */
class EnquiryListActivityModel {
    var data: ArrayList<EnquiryActivity>? = null
}
