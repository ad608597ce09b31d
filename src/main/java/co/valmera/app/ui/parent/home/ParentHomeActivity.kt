package co.valmera.app.ui.parent.home

import co.valmera.app.ValmeraApplication
import home.BaseHomeActivity

/** The parent's home screen: the drawer shell; the home cards come later. */
class ParentHomeActivity : BaseHomeActivity() {

    override fun injectSelf() {
        (application as ValmeraApplication).appComponent.inject(this)
    }
}
