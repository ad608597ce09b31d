package app.performance

import app.drawer2.MvpPresenter

/** The performance contract ActivityModule hands out; its members come with the performance screen. */
interface ReactiveStore<V> : MvpPresenter<V>
