package app.orders

/** Will be the order helper; for now an injection target of AppComponent. */
class OrderHelper
