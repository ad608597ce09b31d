package co.valmera.app.data.model.wellenia.gamesListing

/** Server response model. */
class GamesCardResposeModel
