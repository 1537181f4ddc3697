/*
 * Process-wide click debounce: a click is rapid when it falls within gap milliseconds of the last
 * accepted one.
 */
package com.syvolor.common.util

import android.os.SystemClock

object RapidClickShield {
    private var lastClickTime: Long = 0

    /**
     * Default gap between clicks, in milliseconds
     */
    private var gap: Long = 1000L

    fun isRapidClick(): Boolean {
        if ((SystemClock.elapsedRealtime() - lastClickTime < gap))
            return true
        // Only accepted clicks restart the window.
        lastClickTime = SystemClock.elapsedRealtime()
        return false
    }

    fun gapMilli(gap: Long) {
        this.gap = gap
    }
}
