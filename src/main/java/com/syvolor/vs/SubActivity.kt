/*
 * Reports exceptions from ad-supported sub-screens to Firebase Crashlytics.
 */
package com.syvolor.vs

import com.syvolor.ads.ui.AdSupportActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

abstract class SubActivity : AdSupportActivity() {
    /**
     * A null exception is ignored, because only non-null throwables are recorded.
     */
    override fun onException(exception: Throwable?) {
        if (exception != null) {
            Firebase.crashlytics.recordException(exception)
        }
    }
}
