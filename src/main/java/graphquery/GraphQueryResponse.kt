package graphquery

/** Server response model of a graph-api query. */
class GraphQueryResponse
