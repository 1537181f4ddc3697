// Stand-in for the maker's ad library (com.syvolor.ads): reads the "Style" and "ADs" parts of the config.
package com.syvolor.ads.util

import com.syvolor.ads.ui.config.multiple.AdMultipleBannerListConfigHolder
import com.syvolor.ads.ui.config.multiple.AdMultipleInterstitialConfigHolder
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleConfigHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every read is optional: a missing or empty entry leaves the slot without an advertiser. A slot
 * entry reads "Advertiser" (an AdEnum.Advertiser name), "PlacementId", "Size" (an AdEnum.AdSize
 * name), "WaitTime" (ms), "PerDayLimit", "Interval" (list banners) and "OverrideByDialog"
 * (interstitials).
 */
class AdParser {

    fun initMultipleStyleConfigHolder(holder: AdMultipleStyleConfigHolder, styleObj: JSONObject, key: String) {
        holder.style = styleObj.optJSONObject(key) ?: JSONObject()
    }

    /**
     * The "StartIO" object is kept in the preferences, so the next launch reads it before its
     * config loads.
     */
    fun initStartIOConfig(appData: BaseAppData, adObj: JSONObject) {
        val startIO = adObj.optJSONObject("StartIO") ?: JSONObject()
        appData.saveString(appData.prefsEditor, BaseAppData.START_IO, startIO.toString())
    }

    fun initBannerAdConfigHolder(holder: AdBannerConfigHolder, array: JSONArray) {
        read(holder, array.optJSONObject(0))
    }

    fun initDialogAdConfigHolder(holder: AdDialogConfigHolder, array: JSONArray) {
        read(holder, array.optJSONObject(0))
    }

    fun initMultipleInterstitialConfigHolder(holder: AdMultipleInterstitialConfigHolder, obj: JSONObject, key: String) {
        holder.items.clear()
        val array = obj.optJSONArray(key) ?: return
        for (i in 0 until array.length()) read(holder.newItem(), array.optJSONObject(i))
    }

    fun initMultipleBannerListConfigHolder(holder: AdMultipleBannerListConfigHolder, obj: JSONObject, key: String) {
        holder.items.clear()
        val array = obj.optJSONArray(key) ?: return
        for (i in 0 until array.length()) read(holder.newItem(), array.optJSONObject(i))
    }

    private fun read(holder: AdConfigHolder, entry: JSONObject?) {
        val obj = entry ?: JSONObject()
        holder.advertiser = AdEnum.Advertiser.values().firstOrNull { it.name == obj.optString("Advertiser") }
        holder.placementId = obj.optString("PlacementId")
        holder.adSize = AdEnum.AdSize.values().firstOrNull { it.name == obj.optString("Size") }
        holder.waitTime = obj.optLong("WaitTime")
        holder.perDayLimit = obj.optInt("PerDayLimit")
        if (holder is AdBannerConfigHolder) holder.interval = obj.optInt("Interval")
        if (holder is AdInterstitialConfigHolder) holder.overrideByDialog = obj.optBoolean("OverrideByDialog")
    }
}
