package ud

import app.drawer2.MvpView

/** Will be what the ud session presenter shows on its screen. */
interface UdSessionView : MvpView
