package co.valmera.app.ui.student.cms.instructions

import co.valmera.app.ui.base.PlainScreenActivity

/** The instructions before a test (PARAM_TEST_ID); for now it shows what it was opened with. */
class InstructionsActivity : PlainScreenActivity()
