// Stand-in for SafeDK (com.safedk), which no registry here serves: its debug log.
package com.safedk.android.utils

import android.util.Log

object Logger {
    fun d(message: String) {
        Log.d("SafeDK", message)
    }
}
