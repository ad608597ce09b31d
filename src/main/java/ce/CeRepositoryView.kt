package ce

import app.drawer2.MvpView

/** Will be what the ce repository presenter shows on its screen. */
interface CeRepositoryView : MvpView
