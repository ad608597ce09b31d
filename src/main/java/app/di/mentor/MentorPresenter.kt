package app.di.mentor

import app.drawer2.MvpPresenter

/** Will be the mentor presenter contract. */
interface MentorPresenter<V> : MvpPresenter<V>
