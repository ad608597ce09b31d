package injection.chat

import app.drawer2.MvpView

/** The chat contacts screen as its presenter sees it (the view side, despite the name). */
interface ChatContactsPresenter : MvpView
