// Stand-in for the 100ms live SDK (stubs/hms): a failed action.
package live.hms.video.error

class HMSException(override val message: String) : Exception(message)
