package youtube

import javax.inject.Inject

/** Will be the presenter of the YouTube analytics service; ServiceModule binds it to YoutubeAnalyticsPresenter. */
class YoutubeAnalyticsServicePresenterImpl @Inject constructor() : YoutubeAnalyticsPresenter
