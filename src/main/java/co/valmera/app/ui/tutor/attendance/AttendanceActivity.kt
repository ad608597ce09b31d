package co.valmera.app.ui.tutor.attendance

import co.valmera.app.ui.base.BaseActivity

/** Will be the attendance screen; for now an injection target of AppComponent. */
class AttendanceActivity : BaseActivity()
