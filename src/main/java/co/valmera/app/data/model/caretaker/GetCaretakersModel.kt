package co.valmera.app.data.model.caretaker

/** Server response model. */
class GetCaretakersModel
