package co.valmera.app.ui.common.chat.chatwindow

import co.valmera.app.ui.base.PlainScreenActivity

/** The chat window screen; for now it shows what it was opened with. */
class ChatWindowActivity : PlainScreenActivity()
