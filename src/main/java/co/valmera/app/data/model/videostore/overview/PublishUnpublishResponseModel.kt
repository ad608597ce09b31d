package co.valmera.app.data.model.videostore.overview

import co.valmera.app.data.model.base.BaseResponseModel

/** Server response of publishing or unpublishing a course; isOpenModal asks to show the course's batch. */
class PublishUnpublishResponseModel : BaseResponseModel() {
    var publishUnpublishModel: PublishUnpublishModel? = null
}

class PublishUnpublishModel {
    var isOpenModal: Int? = null
}
