package app.di.storestats

import app.drawer2.MvpView

/** Will be what the store test stats presenter shows on its screen. */
interface StoreTestStatsView : MvpView
