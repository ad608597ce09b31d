package app.injection.chat

import app.drawer2.MvpView

/** Will be what the chat category presenter shows on its screen. */
interface CategoryView : MvpView
