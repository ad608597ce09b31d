package co.valmera.app.data.model.enquiry

/** Server response model. */
class EnquiryListActivityModel
