// Stand-in for the maker's ad library (com.syvolor.ads): the Qureka dialog ad.
package com.syvolor.ads.provider

import android.app.Activity
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.common.attrs.Tools

object QurekaAdProvider {
    /**
     * No dialog is shown here: the load fails, then [function] runs as after a closed dialog.
     */
    fun loadDialog(
        activity: Activity, tools: Tools, listener: BannerAdsListener, holder: AdDialogConfigHolder,
        style: AdMultipleStyleConfigHolder, function: (() -> Unit)?
    ) {
        listener.onError(AdProvider.NO_NETWORK, "No Qureka dialog")
        function?.invoke()
    }
}
