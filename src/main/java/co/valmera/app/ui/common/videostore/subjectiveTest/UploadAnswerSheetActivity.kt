package co.valmera.app.ui.common.videostore.subjectiveTest

import co.valmera.app.ui.base.BaseActivity

/** Will be the upload answer sheet screen; for now an injection target of AppComponent. */
class UploadAnswerSheetActivity : BaseActivity()
