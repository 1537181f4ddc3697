// Stand-in for the maker's ad library (com.syvolor.ads): a banner slot's config.
package com.syvolor.ads.ui.config.single

import android.content.SharedPreferences
import com.syvolor.ads.util.BaseAppData

class AdBannerConfigHolder(
    isReleaseMode: Boolean, baseAppData: BaseAppData, prefs: SharedPreferences,
    prefsEditor: SharedPreferences.Editor, key: String, pageName: String
) : AdConfigHolder(isReleaseMode, baseAppData, prefs, prefsEditor, key, pageName) {
    /** In a list, every interval-th row carries this banner; 0 puts it on none. */
    var interval = 0

    fun canShowAd(position: Int): Boolean = interval > 0 && (position + 1) % interval == 0
}
