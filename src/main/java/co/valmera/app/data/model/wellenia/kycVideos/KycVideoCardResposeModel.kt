package co.valmera.app.data.model.wellenia.kycVideos

/** Server response model. */
class KycVideoCardResposeModel
