package co.valmera.app.data.model.wellenia.cards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** One card of the home as its query returns it: a title, its items and a call to action. */
class CardData {
    var title: String? = null
    var items: ArrayList<CardItem>? = null
    var cta: CardItem? = null
    var deeplink: DeeplinkModel? = null
    /** The query of the card's items, for a card that loads them apart (the schedule). */
    var query: String? = null
}

/** An item of a card (or its call to action): its text, picture and where a tap leads. */
class CardItem {
    var id: Int? = null
    var parentId: Int? = null
    var title: String? = null
    var imageUrl: String? = null
    var deeplink: DeeplinkModel? = null
}

/** A card the home lists: its type, the query that loads it and the key it is cached under. */
class HomeCard {
    var type: String? = null
    var query: String? = null
    var cacheKey: String? = null
}
