package app.di.mentor

import app.drawer2.MvpView

/** Will be what the mentor presenter shows on its screen. */
interface MentorView : MvpView
