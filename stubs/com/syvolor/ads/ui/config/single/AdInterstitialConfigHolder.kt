// Stand-in for the maker's ad library (com.syvolor.ads): an interstitial's config.
package com.syvolor.ads.ui.config.single

import android.content.SharedPreferences
import com.syvolor.ads.util.BaseAppData

class AdInterstitialConfigHolder(
    isReleaseMode: Boolean, baseAppData: BaseAppData, prefs: SharedPreferences,
    prefsEditor: SharedPreferences.Editor, key: String, pageName: String
) : AdConfigHolder(isReleaseMode, baseAppData, prefs, prefsEditor, key, pageName) {
    /** A dialog ad is shown in place of this interstitial. */
    var overrideByDialog = false
}
