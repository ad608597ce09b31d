package co.valmera.app.data.model.renleRel

/** Server response model: someone a live class can be assigned to. */
class AssigneeData
