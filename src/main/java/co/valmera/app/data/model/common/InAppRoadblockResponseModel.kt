package co.valmera.app.data.model.common

/** Server response model. */
class InAppRoadblockResponseModel
