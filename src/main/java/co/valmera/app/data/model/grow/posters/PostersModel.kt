package co.valmera.app.data.model.grow.posters

/** Server response model. */
class PostersModel
