package co.valmera.app.data.model.antmedia

import co.valmera.app.data.model.hms.HmsStudentMetaData
import live.hms.video.sdk.models.HMSPeer

/**
 * A chat line of a live class. Type 98 is a note that chat was turned on or off (isChatEnabled
 * says which); other types are messages.
 */
class Messages(
    val name: String?,
    val text: String?,
    val time: String?,
    val type: Int = 98,
    val senderId: String?,
    val isChatEnabled: Boolean = true,
    /** True for a message sent to the tutor alone. */
    val isPrivate: Boolean = false
)

/** A message the user writes; privateChatState is whether it goes to the tutor alone. */
class SendNewMessage(val text: String, val privateChatState: Boolean)

/** Someone in the live class: their connection (the user id), their hand raise and their room peer. */
class RoomParticipants(
    var connectionID: String? = null,
    var name: String? = null,
    var studentMetaData: HmsStudentMetaData? = null,
    var hmsPeer: HMSPeer? = null
)

/** A failed live-class call: the server's message, and which call (0 join, 1 start, 2 end, 3 course details). */
class ErrorResponses(val message: String, val type: Int)
