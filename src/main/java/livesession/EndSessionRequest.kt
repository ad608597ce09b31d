package livesession

/** Request body model sent to the server. */
class EndSessionRequest
