package co.valmera.app.ui.common.chat.chatwindow

import co.valmera.app.ui.base.BaseActivity

/** Will be the chat window screen; for now an injection target of AppComponent. */
class ChatWindowActivity : BaseActivity()
