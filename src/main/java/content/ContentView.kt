package content

import app.drawer2.MvpView

/** Will be what the content presenter shows on its screen. */
interface ContentView : MvpView
