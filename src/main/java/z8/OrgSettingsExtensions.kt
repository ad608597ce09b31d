package z8

import co.valmera.app.data.model.splash.OrgSettingsResponse

/** The organisation's settings, or empty settings when they were not loaded. */
fun OrgSettingsResponse?.orDefault(): OrgSettingsResponse = this ?: OrgSettingsResponse()
