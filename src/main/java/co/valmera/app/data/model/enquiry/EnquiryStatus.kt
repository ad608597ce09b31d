package co.valmera.app.data.model.enquiry

/** Server model: the status of an enquiry. */
class EnquiryStatus
