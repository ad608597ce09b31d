package graphquery

import co.valmera.app.data.model.wellenia.cards.HomeCard

/** Server response model of a graph-api query. */
class GraphQueryResponse {
    var data: GraphQueryData? = null
}

/** The data part of [GraphQueryResponse]: the home's cards for the signed-in user. */
class GraphQueryData {
    var withAuth: WithAuth? = null
    var isFromRenderedData: Boolean? = null
}

/** The cards of a signed-in user. */
class WithAuth {
    var cards: ArrayList<HomeCard>? = null
}
