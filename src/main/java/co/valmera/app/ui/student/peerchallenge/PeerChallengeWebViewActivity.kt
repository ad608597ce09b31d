package co.valmera.app.ui.student.peerchallenge

import co.valmera.app.ui.common.aboutus.CommonWebViewActivity

/** A peer challenge: its page (PARAM_URL) in a web view. */
class PeerChallengeWebViewActivity : CommonWebViewActivity()
