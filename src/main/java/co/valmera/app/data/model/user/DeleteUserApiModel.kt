package co.valmera.app.data.model.user

/** Server response model. */
class DeleteUserApiModel
