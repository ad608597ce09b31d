package co.valmera.app.data.model.editProfile

/** Server response model. */
class TermsAndConditionResponseModel
