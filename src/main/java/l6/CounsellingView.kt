package l6

import app.drawer2.MvpView

/** Will be what the counselling presenter shows on its screen. */
interface CounsellingView : MvpView
