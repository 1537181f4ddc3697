package com.syvolor.firebase.crashlytics

import androidx.appcompat.app.AppCompatActivity
import com.syvolor.common.util.Logger
import com.syvolor.firebase.crashlytics.listener.CrashlyticsException

/**
 * The AppCompat counterpart of [CrashlyticsYouTubeActivity]: recorded exceptions are logged and
 * passed on to [onException].
 */
abstract class CrashlyticsActivity : AppCompatActivity(), CrashlyticsException {

    override fun recordException(throwable: Throwable?) {
        if (throwable != null) {
            Logger.logError("CrashlyticsException:", throwable)
            onException(throwable)
        } else {
            Logger.logError("Crashlytics", "Can't record null value. Ignoring.")
        }
    }

    abstract fun onException(exception: Throwable?)
}
