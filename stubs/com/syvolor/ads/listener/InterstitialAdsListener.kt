// Stand-in for the maker's ad library (com.syvolor.ads): interstitial ad events.
package com.syvolor.ads.listener

interface InterstitialAdsListener {
    fun onLoaded()
    fun onDisplayed()
    fun onDismissed()
    fun onError(errorCode: String, errorMessage: String)
    fun onClicked()
    fun onLoggingImpression()
}
