package co.valmera.app.ui.common.freeresources.studymaterial.folderdetail

import co.valmera.app.ui.base.BaseActivity

/** Will be the folder detail screen; for now an injection target of AppComponent. */
class FolderDetailActivity : BaseActivity()
