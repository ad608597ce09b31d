package jd

import app.drawer2.MvpPresenter

/** The jd store contract ActivityModule hands out; its members come with the screen that uses it. */
interface JdStore<V> : MvpPresenter<V>
