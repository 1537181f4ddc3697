// Stand-in for the maker's ad library (com.syvolor.ads): a page's hold on a loaded interstitial.
package com.syvolor.ads.util.item

class InterstitialAdObjectProvider(private var adObject: AdObject?, private var listener: AdObjectListener?) {
    fun destroyInterstitial() {
        adObject = null
        listener = null
    }
}
