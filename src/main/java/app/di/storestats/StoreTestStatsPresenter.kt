package app.di.storestats

import app.drawer2.MvpPresenter

/** Will be the store test stats presenter contract. */
interface StoreTestStatsPresenter<V> : MvpPresenter<V>
