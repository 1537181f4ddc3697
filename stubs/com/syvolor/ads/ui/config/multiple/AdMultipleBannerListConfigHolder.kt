// Stand-in for the maker's ad library (com.syvolor.ads): the banners of a list, with their served entries.
package com.syvolor.ads.ui.config.multiple

import android.content.SharedPreferences
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.BaseAppData

class AdMultipleBannerListConfigHolder(
    private val isReleaseMode: Boolean, private val baseAppData: BaseAppData,
    private val prefs: SharedPreferences, private val prefsEditor: SharedPreferences.Editor,
    private val key: String, private val pageName: String
) {
    val items = ArrayList<AdBannerConfigHolder>()

    /** The entries with an advertiser take turns by row; null when there is none. */
    fun getValidAdObject(position: Int): AdBannerConfigHolder? {
        val valid = items.filter { it.advertiser != null }
        return if (valid.isEmpty()) null else valid[position % valid.size]
    }

    fun newItem(): AdBannerConfigHolder {
        val item = AdBannerConfigHolder(isReleaseMode, baseAppData, prefs, prefsEditor, key + "_" + items.size, pageName)
        items.add(item)
        return item
    }
}
