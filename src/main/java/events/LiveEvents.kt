package events

/** Events of a live class, sent on LiveSessionManager's event bus. */

/** The tutor turned chat on (this device's note of it). */
class EnableChatEvent

/** The tutor turned chat off (this device's note of it). */
class DisableChatEvent

/** Chat was turned on for the class. */
class ChatEnabledEvent

/** Chat was turned off for the class. */
class ChatDisabledEvent

class CountEvent(val count: Int)

class FeatureOnEvent

class FeatureOffEvent

class StageOnEvent

class StageOffEvent

/** A control message from another peer: its request code, its yes/no and its text. */
class NoticeEvent(val requestCode: Int, val isAllowed: Boolean, val message: String)

/** The class ended. */
class SessionEndedEvent

/** A second of the class went by; the elapsed time as shown. */
class TimerTickEvent(val time: String)

/** A poll's countdown. */
sealed class TimerState {
    class Tick(val remainingMillis: Long) : TimerState()
    object Finished : TimerState()
}
