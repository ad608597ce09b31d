package co.valmera.app.data.model.wellenia.webview

/** Server response model. */
class WebViewBaseResponseModel
