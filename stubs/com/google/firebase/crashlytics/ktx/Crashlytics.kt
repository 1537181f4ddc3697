// Stand-in for Firebase Crashlytics (not served): Firebase.crashlytics, whose recordException logs.
package com.google.firebase.crashlytics.ktx

import android.util.Log
import com.google.firebase.ktx.Firebase

object FirebaseCrashlytics {
    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", "recordException", throwable)
    }
}

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics
