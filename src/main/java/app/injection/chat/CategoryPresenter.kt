package app.injection.chat

import app.drawer2.MvpPresenter

/** Will be the chat category presenter contract. */
interface CategoryPresenter<V> : MvpPresenter<V>
