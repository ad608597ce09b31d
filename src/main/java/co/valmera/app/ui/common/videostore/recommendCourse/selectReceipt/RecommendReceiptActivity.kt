package co.valmera.app.ui.common.videostore.recommendCourse.selectReceipt

import co.valmera.app.ui.base.BaseActivity

/** Will be the recommend receipt screen; for now an injection target of AppComponent. */
class RecommendReceiptActivity : BaseActivity()
