/*
 * Holds the app's settings and every ad placement config, all backed by the preferences and editor
 * that BaseAppData exposes. One shared instance comes from getInstance, and clear drops it.
 * Building the object creates each ad holder with its own key and screen group. The init block
 * then calls performDate, which saves a date string on first run and resets the per-day limits of
 * the interstitial and dialog holders when DateUtil reports a new day. AdTestMode maps each
 * Advertiser to its test-suite flag.
 */
package com.syvolor.vs.util

import android.content.Context

import com.syvolor.ads.ui.config.multiple.AdMultipleBannerListConfigHolder
import com.syvolor.ads.ui.config.multiple.AdMultipleInterstitialConfigHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.util.AdEnum.Advertiser
import com.syvolor.ads.util.BaseAppData
import com.syvolor.common.util.DateUtil

class AppData(
    context: Context
) : BaseAppData(context,
    "com.syvolor.bhojpuribhajan",
    false,
    true,
    false,
    true) {

    private val dateUtil: DateUtil = DateUtil()
    val isReleaseMode = true
    /**
     * Derived from isReleaseMode, so with isReleaseMode set to true this is false.
     */
    val isLicenceCheckSkipped = !isReleaseMode
    var file = ""
    var fallbackFile = ""
    var video = ""
    var menu = ""
    var youtubeKey = ""
    var thumbPrefix = ""
    var enableAutoClearJunk = false
    var isContactEnabled = false
    var imageHolderElseYouTubeHolder = false
    var activePlayListLimit = 0
    /**
     * This key must stay declared above the init block, because Kotlin runs property initializers
     * in declaration order and performDate reads it through getDate.
     */
    private val DATE = "DATE"
    var fastScroll = false

    var versionCode = 0

    /**
     * Each holder shares the same prefs and prefsEditor and is told apart by its key string; the
     * second string groups placements by screen, so several keys can share one group, such as
     * "Main".
     */
    val ad_launch_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "launch_b_1", "App_Launch")

    val ad_launch_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "launch_b_2", "App_Launch")

    val ad_launch_b_3 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "launch_b_3", "App_Launch")

    val ad_main_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "main_b_1", "Main")

    val ad_main_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "main_b_2", "Main")

    val ad_main_b_3 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "main_b_3", "Main")

    val ad_main_d_1 =
        AdDialogConfigHolder(isReleaseMode, this, prefs, prefsEditor, "main_d_1", "Main")

    val ad_main_i_1 =
        AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "main_i_1", "Main")

    val ad_play_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "play_b_1", "Player")

    val ad_play_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "play_b_2", "Player")

    val ad_play_b_3 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "play_b_3", "Player")

    val ad_play_i_1 =
        AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "play_i_1", "Player")

    val ad_settings_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "settings_b_1", "Settings")

    val ad_settings_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "settings_b_2", "Settings")

    val ad_clean_i_1 =
        AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "clean_i_1", "Settings")

    val ad_contact_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "contact_b_1", "Contact")

    val ad_contact_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "contact_b_2", "Contact")

    val ad_apps_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "apps_b_1", "App_List")

    val ad_apps_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "apps_b_2", "App_List")

    val ad_about_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "about_b_1", "About")

    val ad_about_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "about_b_2", "About")

    val ad_update_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "update_b_1", "Update")

    val ad_update_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "update_b_2", "Update")

    val ad_starred_b_1 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "starred_b_1", "Starred")

    val ad_starred_b_2 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "starred_b_2", "Starred")

    val ad_starred_b_3 =
        AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "starred_b_3", "Starred")

    val ad_starred_d_1 =
        AdDialogConfigHolder(isReleaseMode, this, prefs, prefsEditor, "starred_d_1", "Starred")

    val ad_starred_i_1 =
        AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "starred_i_1", "Starred")

    val ad_addfav_i_1 =
        AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "addfav_i_1", "Main")

    val ad_addfav_i_2 =
        AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "addfav_i_2", "Player")

    /**
     * The list holders are not reset in performDate, unlike the interstitial and dialog holders.
     */
    val ad_listmain_b_1 =
        AdMultipleBannerListConfigHolder(isReleaseMode, this, prefs, prefsEditor, "listmain_b_1", "Main")

    val ad_liststar_b_1 =
        AdMultipleBannerListConfigHolder(isReleaseMode, this, prefs, prefsEditor, "liststar_b_1", "Starred")

    val ad_listextra_b_1 =
        AdMultipleBannerListConfigHolder(isReleaseMode, this, prefs, prefsEditor, "listextra_b_1", "Player")

    /**
     * This runs only after every property above has been initialized, so dateUtil and all the
     * holders that performDate resets already exist.
     */
    init {
        performDate()
    }

    /**
     * Drops the cached instance, so the next getInstance call builds a new AppData and runs
     * performDate again.
     */
    fun clear() {
        appData = null
    }

    /**
     * Every entry is currently built with isTestSuiteMode false.
     */
    enum class AdTestMode(
        isTestAd: Boolean,
        val isTestSuiteMode: Boolean) {

        FACEBOOK(false, false),

        ADMOB(false, false),

        IRON_SOURCE(false, false),

        MOPUB(false, false),

        START_IO(false, false),

        APP_LOVIN(false, false),

        QUREKA(false, false)
    }

    /**
     * The when covers every Advertiser value and is used as an expression, so adding a new
     * Advertiser stops compilation until it is mapped here.
     */
    private fun getTestingAdvertiser(advertiser: Advertiser): AdTestMode {
        return when(advertiser) {
            Advertiser.FACEBOOK -> AdTestMode.FACEBOOK
            Advertiser.ADMOB -> AdTestMode.ADMOB
            Advertiser.IRON_SOURCE -> AdTestMode.IRON_SOURCE
            Advertiser.MOPUB -> AdTestMode.MOPUB
            Advertiser.START_IO -> AdTestMode.START_IO
            Advertiser.APP_LOVIN -> AdTestMode.APP_LOVIN
            Advertiser.QUREKA -> AdTestMode.QUREKA
        }
    }

    fun isTestingAd(advertiser: Advertiser): Boolean {
        return false
    }

    /**
     * This is true only when release mode is on and the mapped entry's flag is set. With every
     * entry false, it returns false for each advertiser.
     */
    fun isTestSuiteMode(advertiser: Advertiser): Boolean {
        return isReleaseMode && getTestingAdvertiser(advertiser).isTestSuiteMode
    }

    override fun isReleaseModeEnabled(): Boolean {
        return isReleaseMode
    }

    // Stores today's date on first run and resets the per-day ad limits once a new day starts
    private fun performDate() {

        // An empty value means nothing has been stored yet or the read failed; in both cases the
        // current formatted date is saved.
        if (getDate() == "") {
            setDate(dateUtil.getDateInFormat())
        }

        // When the check passes, the stored date moves to today before the limits are cleared, so
        // a later construction on the same day does not reset them again.
        if (dateUtil.allowNextDayOrMoreSpin(getDate()?:"",
                dateUtil.getDateInFormat(), false)) {
            setDate(dateUtil.getDateInFormat())

            // Only the six interstitial holders and the two dialog holders below are reset.
            ad_main_i_1.resetPerDayLimit()
            ad_play_i_1.resetPerDayLimit()
            ad_clean_i_1.resetPerDayLimit()
            ad_starred_i_1.resetPerDayLimit()
            ad_addfav_i_1.resetPerDayLimit()
            ad_addfav_i_2.resetPerDayLimit()

            ad_main_d_1.resetPerDayLimit()
            ad_starred_d_1.resetPerDayLimit()
        }
    }

    /**
     * This falls back to "" when the key is missing or the read throws, so in practice it never
     * returns null, despite its nullable type.
     */
    fun getDate(): String? {
        return try {
            prefs.getString(DATE, "") ?: ""
        } catch (e: java.lang.Exception) {
            return ""
        }
    }

    /**
     * A null date is stored as "", which performDate treats as "no date saved".
     */
    fun setDate(date: String?) {
        saveString(prefsEditor, DATE, date ?: "")
    }

    companion object {

        private var appData: AppData? = null

        /**
         * The first call creates the instance. Later calls ignore their context argument and
         * return the same object until clear sets appData back to null.
         */
        fun getInstance(context: Context): AppData {
            if (appData == null) {
                appData = AppData(context)
            }
            return appData!!
        }
    }
}
