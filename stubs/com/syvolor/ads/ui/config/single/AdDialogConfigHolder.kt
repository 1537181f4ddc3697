// Stand-in for the maker's ad library (com.syvolor.ads): a dialog ad's config.
package com.syvolor.ads.ui.config.single

import android.content.SharedPreferences
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleConfigHolder
import com.syvolor.ads.util.BaseAppData

class AdDialogConfigHolder(
    isReleaseMode: Boolean, baseAppData: BaseAppData, prefs: SharedPreferences,
    prefsEditor: SharedPreferences.Editor, key: String, pageName: String
) : AdConfigHolder(isReleaseMode, baseAppData, prefs, prefsEditor, key, pageName) {

    fun canLoadDialogAdNow(): Boolean = canLoadAdNow()

    fun getAdStyle(): AdMultipleStyleConfigHolder = baseAppData.getAdStyle(adSize)
}
