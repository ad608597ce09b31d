package gd

import app.drawer2.MvpView

/** Will be what the gd stream presenter shows on its screen. */
interface GdStreamView : MvpView
