package co.valmera.app.data.model.resources

/** Server response model. */
class FreeResourceV2ApiModel
