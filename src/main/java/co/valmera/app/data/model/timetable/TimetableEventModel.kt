package co.valmera.app.data.model.timetable

/** Server response model. */
class TimetableEventModel
