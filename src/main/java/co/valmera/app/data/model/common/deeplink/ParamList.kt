package co.valmera.app.data.model.common.deeplink

/** What a deeplink to a live class carries beyond its screen: the entity it opens and whether it rejoins. */
class ParamList(var entityName: String? = null, var rejoin: Boolean = false)
