/*
 * Supplies application-wide Dagger bindings from the Application passed in at construction: the
 * Application and Context themselves, three String names told apart only by @Named qualifiers, and
 * interface-to-implementation bindings for the API, data, preference, attachment and content
 * helpers. Methods marked @Singleton yield one shared instance per scoped component. The rest are
 * called again on each injection.
 */
package app.injection

import android.app.Application
import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import api.AppApiHelper
import app.remote.api.ApiService
import utils.NumberUtils
import app.prefs.AppPreferences
import app.prefs.UserPrefs
import scheduler.SchedulerProvider
import schedulers.SchedulerProviderImpl
import app.data.DataManager
import app.data.DataManager2
import attachments.MessageAttachmentHelper
import attachments.MessageAttachmentHelperImpl
import content.AppContentHelper
import content.ContentHelper

@Module
class AppModule constructor(@JvmField val mApplication: Application) {

    @Provides
    fun provideApplication(): Application {
        return mApplication
    }

    @Provides
    internal fun provideContext(): Context {
        return mApplication
    }

    @Provides
    @Named(AppPreferences.COMMON_PREFS_NAME)
    internal fun provideDatabaseName(): String {
        return "valmera_pref_app"
    }

    @Provides
    @Named(AppPreferences.USER_PREFS_NAME)
    fun provideDefaultPrefName(): String {
        return "valmera_pref"
    }

    @Provides
    @Named(DATABASE_FILE_NAME)
    internal fun provideDatabaseNameFile(): String {
        return "valmera_v2.db"
    }

    @Provides
    @Singleton
    internal fun provideAppApiHelper(appApiHelper: AppApiHelper): ApiService {
        return appApiHelper
    }

    @Provides
    @Singleton
    fun provideAppDataManager(appDataManager: DataManager2): DataManager {
        return appDataManager
    }

    @Provides
    @Singleton
    fun provideAppLogger(): SchedulerProvider {
        return SchedulerProviderImpl()
    }

    @Provides
    @Singleton
    fun provideAppPreferencesHelper(appPreferencesHelper: AppPreferences): UserPrefs {
        return appPreferencesHelper
    }


    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    @Provides
    @Singleton
    fun provideMessageAttachmentHelper(messageAttachmentHelper: MessageAttachmentHelperImpl): MessageAttachmentHelper {
        return messageAttachmentHelper
    }

    @Singleton
    @Provides
    internal fun provideContentHelper(contentHelper: AppContentHelper): ContentHelper {
        return contentHelper
    }

    @Provides
    @Singleton
    internal fun provideNumberUtils(): NumberUtils {
        return NumberUtils()
    }

    companion object {
        const val DATABASE_FILE_NAME = "database_file_name"
    }
}
