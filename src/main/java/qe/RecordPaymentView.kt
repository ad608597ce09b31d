package qe

import app.drawer2.MvpView

/** Will be what the record-payment presenter shows on its screen. */
interface RecordPaymentView : MvpView
