// Stand-in for the maker's ad library (com.syvolor.ads): building a banner slot, the dialog of an interstitial.
package com.syvolor.ads.util.item

import android.view.View
import android.view.ViewGroup
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleConfigHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import com.syvolor.common.attrs.Tools

/**
 * A slot without an advertiser gets no provider (the callback does not run) and its body is
 * hidden; otherwise the callback gets the given provider or a new one on the body.
 */
fun buildUninitializedAdObjectForValidAdvertiser(
    adObjectProvider: BannerAdObjectProvider?,
    body: ViewGroup?,
    tools: Tools,
    holder: AdBannerConfigHolder,
    style: AdMultipleStyleConfigHolder,
    onBuilt: (BannerAdObjectProvider) -> Unit
) {
    if (holder.advertiser == null) {
        body?.visibility = View.GONE
        return
    }
    onBuilt(adObjectProvider ?: BannerAdObjectProvider(body))
}

/**
 * The dialog that stands in for this interstitial, with the same advertiser and limits.
 */
fun AdInterstitialConfigHolder.getAdDialogConfigHolder(): AdDialogConfigHolder {
    val dialog = AdDialogConfigHolder(isReleaseMode, baseAppData, prefs, prefsEditor, key + "_d", pageName)
    dialog.advertiser = advertiser
    dialog.placementId = placementId
    dialog.adSize = adSize
    dialog.perDayLimit = perDayLimit
    return dialog
}
