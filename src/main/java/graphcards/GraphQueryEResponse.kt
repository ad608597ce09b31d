package graphcards

/** Server response model of a graph-api query. */
class GraphQueryEResponse
