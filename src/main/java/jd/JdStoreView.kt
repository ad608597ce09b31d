package jd

import app.drawer2.MvpView

/** Will be what the jd store presenter shows on its screen. */
interface JdStoreView : MvpView
