package u7

import app.drawer2.MvpView

/** Will be what the upload queue presenter shows on its screen. */
interface UploadView : MvpView
