package ge

import app.drawer2.MvpPresenter

/** Will be the enquiry filter presenter contract. */
interface FilterPresenter<V> : MvpPresenter<V>
