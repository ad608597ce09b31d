package co.valmera.app.ui.student.testdetails.givetest

import co.valmera.app.ui.common.aboutus.CommonWebViewActivity

/** A test hosted by another provider: its page (PARAM_URL) in a web view. */
class WebTestActivity : CommonWebViewActivity()
