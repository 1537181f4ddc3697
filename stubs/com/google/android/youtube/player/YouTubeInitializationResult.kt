// Stand-in for YouTubeInitializationResult of the YouTube Android Player API (not served).
package com.google.android.youtube.player

import android.app.Activity
import android.app.Dialog

enum class YouTubeInitializationResult {
    SUCCESS;

    val isUserRecoverableError: Boolean
        get() = false

    fun getErrorDialog(activity: Activity, requestCode: Int): Dialog = Dialog(activity)
}
