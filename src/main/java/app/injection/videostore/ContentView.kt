package app.injection.videostore

import app.drawer2.MvpView

/** Will be what the store content presenter shows on its screen. */
interface ContentView : MvpView
