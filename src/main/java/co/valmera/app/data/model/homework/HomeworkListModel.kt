package co.valmera.app.data.model.homework

/** Server response model. */
class HomeworkListModel
