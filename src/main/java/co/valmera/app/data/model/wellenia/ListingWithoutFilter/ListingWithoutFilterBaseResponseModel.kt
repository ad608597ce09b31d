package co.valmera.app.data.model.wellenia.ListingWithoutFilter

/** Server response model. */
class ListingWithoutFilterBaseResponseModel
