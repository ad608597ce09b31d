package co.valmera.app.data.model.notifications.landing

/** Server response model. */
class LandingScreenBaseResponseModel
