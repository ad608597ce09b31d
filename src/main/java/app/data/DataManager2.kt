/*
 * A singleton DataManager built by dependency injection; it passes the preferences, API,
 * attachment and content helpers up to the parent, and its data preparation step only clears the
 * cache.
 */
package app.data

import android.content.Context
import app.prefs.UserPrefs
import app.remote.api.ApiService
import javax.inject.Inject
import javax.inject.Singleton
import attachments.MessageAttachmentHelper
import content.ContentHelper

@Singleton
class DataManager2 @Inject constructor(
    mContext: Context,
    mPreferencesHelper: UserPrefs,
    mApiHelper: ApiService,
    messageAttachmentHelper: MessageAttachmentHelper,
    contentHelper: ContentHelper
) : DataManager(mPreferencesHelper, mApiHelper, messageAttachmentHelper, contentHelper) {

    /**
     * The parent's preparation step is replaced by a single cache clear.
     */
    override fun prepareData() {
        clearCache()
    }
}
