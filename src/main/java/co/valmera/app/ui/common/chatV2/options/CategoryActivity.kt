package co.valmera.app.ui.common.chatV2.options

import app.injection.chat.CategoryPresenter
import app.injection.chat.CategoryView
import co.valmera.app.ui.base.BaseActivity

/** Will be the category screen; for now an injection target of AppComponent. */
class CategoryActivity : BaseActivity() {
    @JvmField
    var presenter: CategoryPresenter<CategoryView>? = null
}
