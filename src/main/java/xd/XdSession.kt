package xd

import app.drawer2.MvpPresenter

/** The xd session contract ActivityModule hands out; its members come with the screen that uses it. */
interface XdSession<V> : MvpPresenter<V>
