package wd

import app.drawer2.MvpPresenter

/** The event source contract ActivityModule hands out; its members come with the screen that uses it. */
interface WdEventSource<V> : MvpPresenter<V>
