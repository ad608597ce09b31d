package ya

import app.drawer2.MvpView

/** Will be what the link-student presenter shows on its screen. */
interface LinkStudentView : MvpView
