package app.di.mentor

/** Will be the mentor screen; for now it holds the presenter MentorInjector sets. */
class Mentor {
    @JvmField
    var presenter: MentorPresenter<MentorView>? = null
}
