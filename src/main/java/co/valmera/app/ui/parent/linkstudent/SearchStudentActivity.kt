package co.valmera.app.ui.parent.linkstudent

import co.valmera.app.ui.base.PlainScreenActivity

/** The search student screen a parent reaches from the child picker; for now it shows what it was opened with. */
class SearchStudentActivity : PlainScreenActivity()
