package u7

import app.drawer2.MvpPresenter

/** The upload queue contract ActivityModule hands out; its members come with the screen that uses it. */
interface UploadQueue<V> : MvpPresenter<V>
