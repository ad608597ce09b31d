package xd

import app.drawer2.MvpView

/** Will be what the xd session presenter shows on its screen. */
interface XdSessionView : MvpView
