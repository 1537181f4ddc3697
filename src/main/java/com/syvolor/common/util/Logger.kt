/*
 * Writes value's toString to the error log; null logs as "null".
 */
package com.syvolor.common.util

import android.util.Log

object Logger {
    fun logError(tag: String, value: Any?) {
        Log.e(tag, value.toString())
    }
}
