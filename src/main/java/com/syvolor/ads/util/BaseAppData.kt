package com.syvolor.ads.util

import android.content.Context
import android.content.SharedPreferences
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleConfigHolder
import com.syvolor.values.model.AppModel
import org.json.JSONObject

/**
 * The served config that the pages read, on the preferences of the package. The four flags are
 * taken as AppData passes them; nothing here reads them.
 */
abstract class BaseAppData(
    context: Context,
    packageName: String,
    flag1: Boolean,
    flag2: Boolean,
    flag3: Boolean,
    flag4: Boolean
) {
    val prefs: SharedPreferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
    val prefsEditor: SharedPreferences.Editor = prefs.edit()

    var isLicenseCheck = false
    var isStoreCheck = false
    var promoteAppIcon = ""
    var promoteIsVisible = false
    var promoteAppPackage = ""
    var isMandatoryUpdate = false
    var latestVersion = ""
    var changes = ""
    var privacy = ""
    var terms = ""
    var markerImageUrl = ""
    val vendors = ArrayList<String>()
    val appList = ArrayList<AppModel>()

    val ad_all_style_holder = AdMultipleStyleConfigHolder()
    val ad_banner_style_holder = AdMultipleStyleConfigHolder()
    val ad_rectangle_banner_style_holder = AdMultipleStyleConfigHolder()
    val ad_banner_extended_style_holder = AdMultipleStyleConfigHolder()

    /**
     * A slot with no size takes the style served for all.
     */
    fun getAdStyle(adSize: AdEnum.AdSize?): AdMultipleStyleConfigHolder = when (adSize) {
        AdEnum.AdSize.BANNER -> ad_banner_style_holder
        AdEnum.AdSize.RECTANGLE_BANNER -> ad_rectangle_banner_style_holder
        AdEnum.AdSize.BANNER_EXTENDED -> ad_banner_extended_style_holder
        null -> ad_all_style_holder
    }

    fun saveString(editor: SharedPreferences.Editor, key: String, value: String) {
        editor.putString(key, value).apply()
    }

    // The StartIO values come from the last served config (AdParser saves it), so the launch page
    // has them before its own config loads. Until one is served the splash stays off.
    private fun startIO(): JSONObject = JSONObject(prefs.getString(START_IO, null) ?: "{}")

    fun getStartIOSplashDisabled(): Boolean = startIO().optBoolean("SplashDisabled", true)

    fun getStartIOReturnAdEnabled(): Boolean = startIO().optBoolean("ReturnAdEnabled")

    fun getStartIOAutostitialSecondGap(): Int = startIO().optInt("AutostitialSecondGap")

    fun getStartIOAutostitialActivityGap(): Int = startIO().optInt("AutostitialActivityGap")

    val showStartIoInterstitialAdOnBackPress: Boolean
        get() = startIO().optBoolean("BackPressAd")

    abstract fun isReleaseModeEnabled(): Boolean

    companion object {
        const val START_IO = "StartIO"
    }
}
