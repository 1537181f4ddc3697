// Stand-in for the maker's ad library (com.syvolor.ads): banner wait arithmetic, in milliseconds.
package com.syvolor.ads.ui.config.single

object AdSupportTimeUtil {
    fun getDurationSpentFromCurrentTime(timerCounter: Long): Long = System.currentTimeMillis() - timerCounter

    fun durationElapsedFromTimer(durationSpent: Long, waitTime: Long): Boolean = durationSpent >= waitTime

    fun getRemainingDurationToElapseTimer(durationSpent: Long, waitTime: Long): Long = waitTime - durationSpent
}
