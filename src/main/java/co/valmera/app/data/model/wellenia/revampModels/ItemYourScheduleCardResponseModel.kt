package co.valmera.app.data.model.wellenia.revampModels

/** Server response model. */
class ItemYourScheduleCardResponseModel
