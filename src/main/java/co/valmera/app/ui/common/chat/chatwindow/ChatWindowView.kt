package co.valmera.app.ui.common.chat.chatwindow

import app.drawer2.MvpView

/** Will be what the chat window presenter shows on its screen. */
interface ChatWindowView : MvpView
