package co.valmera.app.data.model.videostore.overview

/** Server response of a purchase: whether to show a message, and the message. */
class SubscribeCartResponseModel {
    var subscribeCartDataModel: SubscribeCartDataModel? = null
}

class SubscribeCartDataModel {
    var showMessage: String? = null
    var messageText: String? = null
}
