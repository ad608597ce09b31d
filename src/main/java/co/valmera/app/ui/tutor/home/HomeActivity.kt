package co.valmera.app.ui.tutor.home

import co.valmera.app.ValmeraApplication
import home.BaseHomeActivity

/** The tutor's home screen: the drawer shell; the home cards come later. */
class HomeActivity : BaseHomeActivity() {

    override fun injectSelf() {
        (application as ValmeraApplication).appComponent.inject(this)
    }
}
