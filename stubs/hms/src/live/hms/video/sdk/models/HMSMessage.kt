// Stand-in for the 100ms live SDK (stubs/hms): a chat message in a room; no recipient means everyone.
package live.hms.video.sdk.models

class HMSMessage(val message: String, val type: String, val sender: HMSPeer, val recipientPeer: HMSPeer?)
