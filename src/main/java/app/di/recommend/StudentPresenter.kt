package app.di.recommend

import app.drawer2.MvpPresenter

/** Will be the presenter contract of the bundle-course recommendation screen. */
interface StudentPresenter<V> : MvpPresenter<V>
