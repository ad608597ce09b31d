package co.valmera.app.data.model.enquiry

/** Server model: a date filter of the enquiry list. */
class EnquiryDate
