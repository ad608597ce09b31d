package ce

import app.drawer2.MvpPresenter

/** The ce repository contract ActivityModule hands out; its members come with the screen that uses it. */
interface CeRepository<V> : MvpPresenter<V>
