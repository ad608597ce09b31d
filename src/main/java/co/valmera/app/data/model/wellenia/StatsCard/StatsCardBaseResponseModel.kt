package co.valmera.app.data.model.wellenia.StatsCard

/** Server response model. */
class StatsCardBaseResponseModel
