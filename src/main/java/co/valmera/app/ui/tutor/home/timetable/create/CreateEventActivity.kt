package co.valmera.app.ui.tutor.home.timetable.create

import co.valmera.app.ui.base.BaseActivity

/** Will be the create event screen; for now an injection target of AppComponent. */
class CreateEventActivity : BaseActivity()
