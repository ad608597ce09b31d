package co.valmera.app.data.model.payments.structure

/** Server response model. */
class FeeStructurePostModel
