/*
 * Provides bindings for one Android Service instance, which is passed to the constructor, so a
 * module is built for each service whose component uses it. It exposes the service as Service and,
 * under a name, as Context, and maps each presenter interface to its implementation class, which
 * Dagger constructs with that class's own dependencies. No method here is scoped, so each
 * injection calls the method again, and the presenters and scheduler provider come out as new
 * objects unless their classes carry a scope of their own.
 */
package app.injection

import android.app.Service
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Named
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import schedulers.SchedulerProviderImpl
import service.ServicePresenter
import service.ServicePresenterImpl
import messaging.CloudMessagingPresenter
import co.valmera.app.cloudmessaging.handle.CloudMessagingHandlePresenter
import servicetask.ServiceTaskPresenter
import servicetask.ServiceTaskPresenterImpl
import servicejob.ServiceJobPresenter
import servicejob.ServiceJobPresenterImpl
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.UpdateSubscriberPresenter
import jwplayer.JwPlayerPresenter
import subscriber.SubscriberPresenter
import subscriber.SubscriberPresenterImpl
import youtube.YoutubeAnalyticsPresenter
import youtube.YoutubeAnalyticsServicePresenterImpl

@Module
class ServiceModule constructor(@JvmField val service: Service) {

    @Provides
    internal fun provideService(): Service {
        return service
    }

    /**
     * A new CompositeDisposable is created for every injection point, so two consumers never share one.
     */
    @Provides
    fun provideDisposables(): CompositeDisposable {
        return CompositeDisposable()
    }

    @Provides
    @Named(SERVICE_CONTEXT)
    internal fun provideContext(): Context {
        return service
    }

    @Provides
    internal fun provideLogger(): SchedulerProvider {
        return SchedulerProviderImpl()
    }

    @Provides
    internal fun provideServicePresenter(presenter: ServicePresenterImpl): ServicePresenter {
        return presenter
    }

    @Provides
    internal fun provideCloudMessagingPresenter(presenter: CloudMessagingHandlePresenter): CloudMessagingPresenter {
        return presenter
    }

    @Provides
    internal fun provideServiceTaskPresenter(presenter: ServiceTaskPresenterImpl): ServiceTaskPresenter {
        return presenter
    }

    @Provides
    internal fun provideServiceJobPresenter(presenter: ServiceJobPresenterImpl): ServiceJobPresenter {
        return presenter
    }

    @Provides
    internal fun provideJwPlayerPresenter(presenter: UpdateSubscriberPresenter): JwPlayerPresenter {
        return presenter
    }

    @Provides
    internal fun provideSubscriberPresenter(presenter:SubscriberPresenterImpl): SubscriberPresenter {
        return presenter
    }

    @Provides
    internal fun provideYoutubeAnalyticsPresenter(youtubeAnalyticsServicePresenterImpl: YoutubeAnalyticsServicePresenterImpl): YoutubeAnalyticsPresenter {
        return youtubeAnalyticsServicePresenterImpl
    }

    companion object {
        /** Names the service's own Context; the unnamed Context is the application's. */
        const val SERVICE_CONTEXT = "service_context"
    }
}
