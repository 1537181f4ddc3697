// Stand-in for the maker's ad library (com.syvolor.ads): what an ad-serving page offers.
package com.syvolor.ads.listener

import com.syvolor.ads.ui.config.single.AdDialogConfigHolder

interface AdSupportListener {
    fun showDialogAd1(adDialogConfigHolder: AdDialogConfigHolder, function: (() -> Unit)? = null)
}
