package co.valmera.app.ui.common.videostore.batchdetail

import app.injection.videostore.ContentView
import app.injection.videostore.CoursePurchaseView
import co.valmera.app.ui.base.BaseActivity

/** Will be the content screen; for now an injection target of AppComponent. */
class ContentActivity : BaseActivity() {
    @JvmField
    var presenter: CoursePurchaseView<ContentView>? = null
}
