package youtube

/** What the YouTube analytics service asks of its presenter; members come with the service. */
interface YoutubeAnalyticsPresenter
