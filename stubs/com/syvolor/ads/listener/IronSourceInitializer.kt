// Stand-in for the maker's ad library (com.syvolor.ads): the IronSource set-up hooks of a page.
package com.syvolor.ads.listener

interface IronSourceInitializer {
    fun buildIronSourceConfig()
    fun onIronSourceInitialise(isInitialised: Boolean, appKey: String)
}
