package app.cards

/** Will be the card helper; for now an injection target of AppComponent. */
class CardHelper
