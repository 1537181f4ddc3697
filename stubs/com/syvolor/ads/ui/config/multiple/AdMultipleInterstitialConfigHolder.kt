// Stand-in for the maker's ad library (com.syvolor.ads): an interstitial slot with its served entries.
package com.syvolor.ads.ui.config.multiple

import android.content.SharedPreferences
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import com.syvolor.ads.util.BaseAppData

class AdMultipleInterstitialConfigHolder(
    private val isReleaseMode: Boolean, private val baseAppData: BaseAppData,
    private val prefs: SharedPreferences, private val prefsEditor: SharedPreferences.Editor,
    private val key: String, private val pageName: String
) {
    val items = ArrayList<AdInterstitialConfigHolder>()

    /** The first entry with an advertiser, or null. */
    val validAdObject: AdInterstitialConfigHolder?
        get() = items.firstOrNull { it.advertiser != null }

    fun newItem(): AdInterstitialConfigHolder {
        val item = AdInterstitialConfigHolder(isReleaseMode, baseAppData, prefs, prefsEditor, key + "_" + items.size, pageName)
        items.add(item)
        return item
    }

    fun resetPerDayLimit() = items.forEach { it.resetPerDayLimit() }
}
