package v9

import app.drawer2.MvpPresenter

/** The v9 service contract ActivityModule hands out; its members come with the screen that uses it. */
interface V9Service<V> : MvpPresenter<V>
