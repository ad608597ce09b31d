package uf

import app.drawer2.MvpView

/** Will be what the test details presenter shows on its screen. */
interface TestDetailsView : MvpView
