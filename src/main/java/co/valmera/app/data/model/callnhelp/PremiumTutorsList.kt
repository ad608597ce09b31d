package co.valmera.app.data.model.callnhelp

/** Server response model. */
class PremiumTutorsList
