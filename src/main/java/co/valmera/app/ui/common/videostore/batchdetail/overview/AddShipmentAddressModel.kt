package co.valmera.app.ui.common.videostore.batchdetail.overview

/** Request body model sent to the server. */
class AddShipmentAddressModel
