package core

/** A request the server refused, with its HTTP code and its message. */
class ClientError(val errorInfo: ErrorInfo) : Error(errorInfo.message) {

    class ErrorInfo(val code: Int, val message: String?)
}
