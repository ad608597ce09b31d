package enquiry

import app.drawer2.MvpPresenter

/** The presenter contract several tutor screens share; ActivityModule binds their presenters to it. */
interface Presenter<V> : MvpPresenter<V>
