// Stand-in for the 100ms live SDK (stubs/hms): a role in a room, known by its name.
package live.hms.video.sdk.models.role

class HMSRole(val name: String)
