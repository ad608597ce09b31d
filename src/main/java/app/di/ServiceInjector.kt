/*
 * Dagger component that fills the injected members of seven service classes, taking bindings from
 * ServiceModule and from what AppBaseComponent exposes. Each inject method is a members-injection
 * call that the service makes on itself before it uses its injected fields.
 */
package app.di

import app.injection.ServiceModule
import co.valmera.app.cloudmessaging.handle.FcmMessagingService
import co.valmera.app.ui.common.attachment.AttachmentUploadService
import co.valmera.app.ui.common.chat.SendChatMessageService
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics.YoutubeAnalyticsService
import dagger.Component

/**
 * Bindings carrying this same scope are created once per ServiceInjector instance and shared by
 * every service injected through that instance.
 */
@PerService
@Component(modules = [ServiceModule::class], dependencies = [AppBaseComponent::class])
interface ServiceInjector {

    fun inject(service: UtmUpdateService)

    fun inject(service: SendChatMessageService)

    fun inject(service: SendNewNoticeService)

    fun inject(service: AttachmentUploadService)

    fun inject(service: FcmMessagingService)

    /**
     * Dagger matches these methods by parameter type alone, so the differing parameter names have
     * no effect.
     */
    fun inject(youtubeAnalyticsService: YoutubeAnalyticsService)

    fun inject(subscriberUpdateService: SubscriberUpdateService)
}
