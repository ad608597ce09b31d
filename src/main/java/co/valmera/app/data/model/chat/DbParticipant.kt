package co.valmera.app.data.model.chat

import java.io.Serializable

/** The other person of a chat conversation. */
class DbParticipant : Serializable {
    var userId: Int = -1
    var name: String? = null
    var imageUrl: String? = null
}
