// Stand-in for SafeDK (com.safedk), which no registry here serves: touch reporting.
package com.safedk.android.analytics.brandsafety

import android.view.MotionEvent

object DetectTouchUtils {
    fun activityOnTouch(sdkPackageName: String, event: MotionEvent?) {}
}
