package co.valmera.app.data.model.wellenia.ShareCard

/** Server response model. */
class ShareCardBaseResponseModel
