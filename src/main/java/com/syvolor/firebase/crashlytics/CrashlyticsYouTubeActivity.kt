/*
 * Logs any exception handed to recordException and passes it to the subclass's onException, for
 * activities that host the YouTube player. Touch events are also reported to DetectTouchUtils
 * before normal dispatch.
 */
package com.syvolor.firebase.crashlytics

import android.view.MotionEvent
import com.syvolor.common.util.Logger
import com.syvolor.firebase.crashlytics.listener.CrashlyticsException
import com.google.android.youtube.player.YouTubeBaseActivity
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * Extendable class that extends [YouTubeBaseActivity] where it
 * logs recorded exceptions and passes them on to [onException].
 */
abstract class CrashlyticsYouTubeActivity : YouTubeBaseActivity(), CrashlyticsException {

    /**
     * A null throwable is logged and dropped, so this path never passes null to onException. A
     * non-null one is logged twice, first as the object and then as its stack trace text, before
     * being forwarded.
     */
    override fun recordException(throwable: Throwable?) {
        if (throwable != null) {
            Logger.logError("CrashlyticsException:", throwable)
            Logger.logError("CrashlyticsThrowable:", throwable.stackTraceToString())
            onException(throwable)
        } else {
            Logger.logError("Crashlytics", "Can't record null value. Ignoring.")
        }
    }

    abstract fun onException(throwable: Throwable?)

    /**
     * The touch is reported under the YouTube player package name first; the return value still
     * comes only from the default dispatch.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("com.google.android.youtube.player", me)
        return super.dispatchTouchEvent(me)
    }
}
