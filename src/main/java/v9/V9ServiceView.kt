package v9

import app.drawer2.MvpView

/** Will be what the v9 service presenter shows on its screen. */
interface V9ServiceView : MvpView
