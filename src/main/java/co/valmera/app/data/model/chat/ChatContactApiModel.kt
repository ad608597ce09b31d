package co.valmera.app.data.model.chat

/** Server response model. */
class ChatContactApiModel
