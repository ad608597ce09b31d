package app.peerchallenge

/** Will be the peer challenge helper; for now an injection target of AppComponent. */
class PeerChallengeHelper
