package injection.web

import app.drawer2.MvpPresenter

/** Will be the presenter contract of the web screens. */
interface WebPresenter<V> : MvpPresenter<V>
