package app.quiz

/** Will be the quiz helper; for now an injection target of AppComponent. */
class QuizHelper
