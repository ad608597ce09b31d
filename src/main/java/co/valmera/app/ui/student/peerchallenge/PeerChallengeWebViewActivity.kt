package co.valmera.app.ui.student.peerchallenge

import co.valmera.app.ui.base.BaseActivity

/** Will be the peer challenge web view screen; for now an injection target of AppComponent. */
class PeerChallengeWebViewActivity : BaseActivity()
