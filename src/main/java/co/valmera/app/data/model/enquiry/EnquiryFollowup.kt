package co.valmera.app.data.model.enquiry

/** Server model: a follow-up of an enquiry. */
class EnquiryFollowup
