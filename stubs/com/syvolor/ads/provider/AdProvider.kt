// Stand-in for the maker's ad library (com.syvolor.ads): loads banners and interstitials.
package com.syvolor.ads.provider

import android.app.Activity
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.AdEnum
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.BannerAdObjectProvider

/**
 * No ad network is linked into this build: every request fails at once through its listener, so
 * the page goes on as after any failed load, and a banner slot hides.
 */
object AdProvider {
    const val NO_NETWORK = "NO_NETWORK"

    fun getBannerAd(
        isTesting: Boolean, placementId: String, fbQa: String, activity: Activity,
        advertiser: AdEnum.Advertiser, listener: BannerAdsListener,
        adObjectProvider: BannerAdObjectProvider?, holder: AdBannerConfigHolder
    ): AdObject? {
        adObjectProvider?.hideLayout(true)
        listener.onError(NO_NETWORK, "No ad network for $advertiser")
        return null
    }

    fun getInterstitialAd(
        isTesting: Boolean, placementId: String, fbQa: String, activity: Activity,
        advertiser: AdEnum.Advertiser, listener: InterstitialAdsListener, pageName: String,
        slotName: String, isRewarded: Boolean = false, callbackProvider: InterstitialAdCallbackProvider
    ) {
        listener.onError(NO_NETWORK, "No ad network for $advertiser")
    }
}
