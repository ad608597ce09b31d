package config

/**
 * Build-time settings: the organisation this app is built for and the app version. The org id is
 * a number kept as a string; callers convert it with toInt().
 */
object AppConfig {

    private const val ORG_ID = "1"
    private const val ORG_CODE = "valmera"

    const val appVersion = "1.0"

    fun getOrgId(): String = ORG_ID

    fun getOrgCode(): String = ORG_CODE

    /** The key the organisation's public endpoints (orgs/{orgCode}) are addressed by: its code. */
    fun getApiKey(): String = ORG_CODE

    fun orgId(): String = ORG_ID

    fun orgCode(): String = ORG_CODE

    fun appVersion(): String = appVersion
}
