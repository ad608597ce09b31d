package app.performance

import app.drawer2.MvpView

/** Will be what the performance presenter shows on its screen. */
interface PerformanceView : MvpView
