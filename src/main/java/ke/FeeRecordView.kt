package ke

import app.drawer2.MvpView

/** Will be what the fee record presenter shows on its screen. */
interface FeeRecordView : MvpView
