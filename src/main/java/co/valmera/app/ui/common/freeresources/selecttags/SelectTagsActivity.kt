package co.valmera.app.ui.common.freeresources.selecttags

import co.valmera.app.ui.base.BaseActivity

/** Will be the select tags screen; for now an injection target of AppComponent. */
class SelectTagsActivity : BaseActivity()
