package app.performance

/** Will be the performance helper; for now an injection target of AppComponent. */
class PerformanceHelper
