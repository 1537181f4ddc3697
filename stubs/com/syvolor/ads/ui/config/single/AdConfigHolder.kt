// Stand-in for the maker's ad library (com.syvolor.ads): what every ad slot's config holds.
package com.syvolor.ads.ui.config.single

import android.content.SharedPreferences
import com.syvolor.ads.util.AdEnum
import com.syvolor.ads.util.BaseAppData

/**
 * A slot without an advertiser never loads. The banner timer and the per-day count are kept in
 * the preferences under the slot's key; a per-day limit of 0 means no limit.
 */
open class AdConfigHolder(
    val isReleaseMode: Boolean,
    val baseAppData: BaseAppData,
    val prefs: SharedPreferences,
    val prefsEditor: SharedPreferences.Editor,
    val key: String,
    var pageName: String
) {
    var advertiser: AdEnum.Advertiser? = null
    var placementId = ""
    var adSize: AdEnum.AdSize? = null
    var waitTime = 0L
    var perDayLimit = 0

    val timer_counter: Long
        get() = prefs.getLong(key + "_timer_counter", 0L)

    private var perDayCount: Int
        get() = prefs.getInt(key + "_per_day_count", 0)
        set(value) {
            prefsEditor.putInt(key + "_per_day_count", value).apply()
        }

    fun setCurrentTimeIn_timer_counter() {
        prefsEditor.putLong(key + "_timer_counter", System.currentTimeMillis()).apply()
    }

    fun canLoadAdNow(): Boolean = advertiser != null && (perDayLimit <= 0 || perDayCount <= perDayLimit)

    fun incrementPerDayLimit() {
        perDayCount += 1
    }

    /**
     * An attempt that failed to load is given back.
     */
    fun checkAndResetPerDayLimit(loaded: Boolean) {
        if (!loaded && perDayCount > 0) perDayCount -= 1
    }

    fun resetPerDayLimit() {
        perDayCount = 0
    }
}
