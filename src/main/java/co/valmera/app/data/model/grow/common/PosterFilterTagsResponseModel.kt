package co.valmera.app.data.model.grow.common

/** Server response model. */
class PosterFilterTagsResponseModel
