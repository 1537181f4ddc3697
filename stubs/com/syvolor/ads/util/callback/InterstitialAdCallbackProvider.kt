// Stand-in for the maker's ad library (com.syvolor.ads): hands a loaded interstitial to its page.
package com.syvolor.ads.util.callback

import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.AdObjectListener

fun interface InterstitialAdCallbackProvider {
    fun onLoad(adObject: AdObject?, listener: AdObjectListener?)
}
