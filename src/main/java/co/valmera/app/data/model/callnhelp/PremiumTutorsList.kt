package co.valmera.app.data.model.callnhelp

/** Server response model: the org's premium tutors, whose numbers a callback can go to (wl/v1/premiumTutors). */
class PremiumTutorsList {
    var tutorsList: ArrayList<PremiumTutor>? = null

    class PremiumTutor {
        var name: String? = null
        var mobile: String = ""
    }
}
