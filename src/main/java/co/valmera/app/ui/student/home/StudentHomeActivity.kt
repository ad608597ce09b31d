package co.valmera.app.ui.student.home

import co.valmera.app.ValmeraApplication
import home.BaseHomeActivity

/** The student's home screen: the drawer shell; the home cards come later. */
class StudentHomeActivity : BaseHomeActivity() {

    override fun injectSelf() {
        (application as ValmeraApplication).appComponent.inject(this)
    }
}
