package co.valmera.app.data.model.counselling

/** Server response model. */
class CounsellingModel
