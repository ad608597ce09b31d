package co.valmera.app.data.model.tests.stats

/** Server response model. */
class BatchStatsModel
