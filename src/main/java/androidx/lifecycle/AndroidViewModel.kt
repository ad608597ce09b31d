package androidx.lifecycle

import android.app.Application

/**
 * [ViewModel] that holds the [Application].
 */
open class AndroidViewModel constructor(application: Application) : ViewModel() {

    private val mApplication: Application = application

    /**
     * Return the application.
     */
    fun <T : Application> getApplication(): T {
        // This is an unchecked cast. Because T is erased, a wrong T fails only where the result is
        // used.
        return mApplication as T
    }
}
