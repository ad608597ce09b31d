package co.valmera.app.data.model.antmedia

/** Server response model: why a live class could not be created. */
class CreateSessionErrorModel
