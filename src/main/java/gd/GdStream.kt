package gd

import app.drawer2.MvpPresenter

/** The gd stream contract ActivityModule hands out; its members come with the screen that uses it. */
interface GdStream<V> : MvpPresenter<V>
