package co.valmera.app.data.model.login_signup_otp

/** Server response model: the organisation's details. */
class OrgDetailsResponse {
    var orgDetailsData: OrgDetailsData? = null
}

/** The data part of [OrgDetailsResponse]. */
class OrgDetailsData {
    var organizationDetails: OrganizationDetails? = null
}
