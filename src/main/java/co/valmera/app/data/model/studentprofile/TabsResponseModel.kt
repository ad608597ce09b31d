package co.valmera.app.data.model.studentprofile

/** The tabs of a user's profile, in the order it shows them. */
class TabsResponseModel {
    var data: ArrayList<Tab>? = null
}
