package co.valmera.app.ui.common.jwplayer.updatesubscriberservice

import javax.inject.Inject
import jwplayer.JwPlayerPresenter

/** Will be the presenter of the subscriber-update service; ServiceModule binds it to JwPlayerPresenter. */
class UpdateSubscriberPresenter @Inject constructor() : JwPlayerPresenter
