package ub

import app.drawer2.MvpPresenter

/** The ub repository contract ActivityModule hands out; its members come with the screen that uses it. */
interface UbRepository<V> : MvpPresenter<V>
