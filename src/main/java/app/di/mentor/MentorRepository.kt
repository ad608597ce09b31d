package app.di.mentor

/** Will hold the mentors the mentor screen shows; for now an injection target of AppComponent. */
class MentorRepository
