// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics; the real package needs a Firebase project, see README): keys and
// breadcrumbs are written to the log instead of being sent with crash reports.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun sendUnsentReports() {}

    fun setCustomKey(key: String, value: String) {
        Log.i("Crashlytics", "$key=$value")
    }

    fun log(message: String) {
        Log.i("Crashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
