// Stand-in for the maker's ad library (com.syvolor.ads): banner and dialog ad events.
package com.syvolor.ads.listener

interface BannerAdsListener {
    fun onLoaded()
    fun onError(errorCode: String, errorMessage: String)
    fun onClicked()
    fun onLoggingImpression()
}
