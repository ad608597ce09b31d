package co.valmera.app.data.model.s3Upload

/** Server response model. */
class UploadResponseModelProfile
