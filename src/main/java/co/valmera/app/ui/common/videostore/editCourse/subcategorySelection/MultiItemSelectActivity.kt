package co.valmera.app.ui.common.videostore.editCourse.subcategorySelection

import co.valmera.app.ui.base.BaseActivity

/** Will be the multi item select screen; for now an injection target of AppComponent. */
class MultiItemSelectActivity : BaseActivity()
