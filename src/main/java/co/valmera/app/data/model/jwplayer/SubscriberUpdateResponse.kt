package co.valmera.app.data.model.jwplayer

/** Server response model. */
class SubscriberUpdateResponse
