package ud

import app.drawer2.MvpPresenter

/** The ud session contract ActivityModule hands out; its members come with the screen that uses it. */
interface UdSession<V> : MvpPresenter<V>
