package ub

import app.drawer2.MvpView

/** Will be what the ub repository presenter shows on its screen. */
interface UbRepositoryView : MvpView
