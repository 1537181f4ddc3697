/*
 * Runs the settings screen: it styles a column of buttons, wires each one to navigation, the
 * browser, app rating or a cache cleanup, and hosts two banner ad slots plus one interstitial tied
 * to junk cleaning. onCreate pulls AppData, Caller and Downloader from the application object,
 * which the ad hooks below then read. Tapping Clean junk hands the interstitial config to
 * prepareInterstitialAd1. initInterstitialAd1 runs doCleaning once that ad loads or fails, and
 * runs it at once when no ad can be requested. The banner providers live in the nullable ad1 and
 * ad2 fields, which initAdLayouts fills, and every serving, stop and destroy hook skips a slot
 * that is still null.
 */
package com.syvolor.vs.page

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.AdObjectListener
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.InterstitialAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.dir.FileUtil
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.page.LanguageActivity
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.vs.SubActivity
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.Caller
import com.syvolor.vs.util.getApp
import com.syvolor.bhojpuribhajan.R

class SettingsActivity : SubActivity() {
    /**
     * appData, caller and downloader are lateinit and are only assigned in onCreate, so none of
     * the click handlers or ad hooks may read them before onCreate has run.
     */
    private lateinit var appData: AppData
    private lateinit var caller: Caller
    private lateinit var downloader: Downloader
    /**
     * Used only by getViewForScreen to set the pressed-state foreground on each settings button.
     */
    private var transitions: Transitions = Transitions()

    /**
     * Stay null until the builder callbacks in initAdLayouts store a provider; every banner hook
     * checks for null before using them.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    /**
     * Set only in the callbackProvider.onLoad handler of initInterstitialAd1, and reset to null
     * after the ad is dismissed or fails to load.
     */
    private var interstitial_clean_i_1: InterstitialAdObjectProvider? = null

    private var link: PlayStoreLink = PlayStoreLink()
    private lateinit var toolbarContent: ToolbarContent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_setting)

        val application = getApp(this)
        appData = application.appData
        caller = application.caller
        downloader = application.downloader

        // Only the banner configs are passed here; ad1 and ad2 themselves are assigned later,
        // through the lambdas in initAdLayouts.
        prepareBannerAd1(appData.ad_settings_b_1)
        prepareBannerAd2(appData.ad_settings_b_2)

        // Must be assigned here, because onOptionsItemSelected delegates to it for every menu
        // item.
        toolbarContent = ToolbarContent(this, true)
        toolbarContent.setTitle(R.string.s_settings)

        //Clean junk
        getViewForScreen(findViewById(R.id.x_clean_junk), R.string.s_clean_junk)
            .setOnClickListener { prepareInterstitialAd1(appData.ad_clean_i_1.validAdObject) }

        getViewForScreen(
            findViewById(R.id.x_send_link),
            R.string.s_add_your_favourite_video_in_app
        ).setOnClickListener { caller.openAddVideoActivity(this, true) }

        //Switch language
        getViewForScreen(findViewById(R.id.x_language), R.string.s_switch_language)
            .setOnClickListener {
                LanguageActivity.setNewLocale(
                    this,
                    false,
                    LaunchActivity::class.java
                )
            }

        //About
        getViewForScreen(findViewById(R.id.x_about), R.string.s_about)
            .setOnClickListener { caller.openAboutActivity(this) }

        //Rating & Review
        getViewForScreen(findViewById(R.id.x_rating), R.string.s_rating_and_review)
            .setOnClickListener { link.rateApp(this, "com.syvolor.bhojpuribhajan") }

        //Update/Changes
        getViewForScreen(
            findViewById(R.id.x_update),
            if (appData.latestVersion == "1.00g") R.string.s_changes else R.string.s_update
        )
            .setOnClickListener { caller.openAppUpdatePage(this) }

        //Contact
        val b: View = getViewForScreen(findViewById(R.id.x_contact), R.string.s_contact)
        // The listener is attached in every case, but when contact is disabled the button is set
        // to GONE, so it can neither be seen nor tapped.
        b.setOnClickListener { caller.openContactActivity(this) }
        if (!appData.isContactEnabled) {
            b.visibility = View.GONE
        }

        //More apps
        getViewForScreen(findViewById(R.id.x_more_apps), R.string.s_all_apps)
            .setOnClickListener { caller.openAllAppsActivity(this) }

        //Privacy
        getViewForScreen(findViewById(R.id.x_privacy), R.string.s_privacy_policy)
            .setOnClickListener { downloader.openInBrowser(this, appData.privacy) }

        //Terms & Conditions
        getViewForScreen(findViewById(R.id.x_terms), R.string.s_terms_and_conditions)
            .setOnClickListener { downloader.openInBrowser(this, appData.terms) }
    }

    /**
     * Applies the shared button background, text and foreground colour to the given button. It
     * returns that same button as a View, so each caller can chain setOnClickListener onto it.
     */
    private fun getViewForScreen(b: Button, textsRes: Int): View {
        b.setBackgroundResource(R.drawable.d_button_2)
        b.setText(textsRes)
        transitions.setForegroundOnView(
            b,
            0,
            ContextCompat.getColor(this, R.color.c_sheet_btn_foreground_1),
            R.drawable.d_button_2
        )

        return b
    }

    /**
     * This is the single place where junk is cleared: it wipes the general cache through FileUtil
     * for this package and confirms with a toast. Each path of initInterstitialAd1 that cleans
     * ends here.
     */
    private fun doCleaning() {
        //Clear cache
        FileUtil(this, packageName).cleanGeneralCache(this)
        Toast.makeText(this, R.string.s_junk_successfully_cleared, Toast.LENGTH_SHORT).show()
    }


    /**
     * The toolbar decides whether the item was its back button, and its answer becomes this
     * method's handled flag.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return toolbarContent.performBackButton(item)
    }


    //ads related
    override fun onNetworkStatusChanged(context: Context?, isConnected: Boolean) {}

    /**
     * The test-suite flag comes from AppData.AdTestMode.IRON_SOURCE and the app id from the
     * s_is_id string resource.
     */
    override fun buildIronSourceConfig() {
        onIronSourceInitialise(
            AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode, getString(
                R.string.s_is_id
            )
        )
    }

    /**
     * Each call gets the slot's current provider, its host view, the slot config and a style
     * chosen from that config's adSize. A provider it builds reaches the field only through the
     * trailing lambda.
     */
    override fun initAdLayouts() {
        buildUninitializedAdObjectForValidAdvertiser(
            ad1,
            findViewById(R.id.x_ad_body_1), tools,
            appData.ad_settings_b_1,
            appData.getAdStyle(appData.ad_settings_b_1.adSize)
        ) { adObjectProvider: BannerAdObjectProvider -> ad1 = adObjectProvider }

        buildUninitializedAdObjectForValidAdvertiser(
            ad2,
            findViewById(R.id.x_ad_body_2), tools,
            appData.ad_settings_b_2,
            appData.getAdStyle(appData.ad_settings_b_2.adSize)
        ) { adObjectProvider: BannerAdObjectProvider -> ad2 = adObjectProvider }
    }

    /**
     * There are four cases. If ad1 is null, nothing happens. If canLoadAdNow() is false, the
     * layout is hidden. If the advertiser is null, initialized stays false and the layout is
     * hidden. Otherwise a banner from AdProvider is set into the slot.
     */
    override fun postStartServingBannerAd1() {
        if (ad1 == null) {
            return
        }

        var initialized = false
        if (appData.ad_settings_b_1.canLoadAdNow()) {
            val advertiser = appData.ad_settings_b_1.advertiser
            if (advertiser != null) {
                initialized = true
                ad1!!.setAdView(
                    AdProvider.getBannerAd(
                        appData.isTestingAd(advertiser),
                        appData.ad_settings_b_1.placementId,
                        getString(R.string.s_fb_ad_qa),
                        this,
                        advertiser,
                        object : BannerAdsListener {
                            // A successful load and an error both stamp the current time into the
                            // slot's timer counter, so a failed request is timed the same way as a
                            // served one.
                            override fun onLoaded() {
                                appData.ad_settings_b_1.setCurrentTimeIn_timer_counter()
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                appData.ad_settings_b_1.setCurrentTimeIn_timer_counter()
                            }

                            override fun onLoggingImpression() {}

                            override fun onClicked() {}
                        },
                        ad1,
                        appData.ad_settings_b_1
                    )
                )
            }

            if (!initialized) {
                ad1!!.hideLayout(true)
            }
        } else {
            ad1!!.hideLayout(true)
        }
    }

    /**
     * Mirrors postStartServingBannerAd1, but uses ad2 and the ad_settings_b_2 config.
     */
    override fun postStartServingBannerAd2() {
        if (ad2 == null) {
            return
        }

        var initialized = false
        if (appData.ad_settings_b_2.canLoadAdNow()) {
            val advertiser = appData.ad_settings_b_2.advertiser
            if (advertiser != null) {
                initialized = true
                ad2!!.setAdView(
                    AdProvider.getBannerAd(
                        appData.isTestingAd(advertiser),
                        appData.ad_settings_b_2.placementId,
                        getString(R.string.s_fb_ad_qa),
                        this,
                        advertiser,
                        object : BannerAdsListener {
                            override fun onLoaded() {
                                appData.ad_settings_b_2.setCurrentTimeIn_timer_counter()
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                appData.ad_settings_b_2.setCurrentTimeIn_timer_counter()
                            }

                            override fun onLoggingImpression() {}

                            override fun onClicked() {}
                        },
                        ad2,
                        appData.ad_settings_b_2
                    )
                )
            }

            if (!initialized) {
                ad2!!.hideLayout(true)
            }
        } else {
            ad2!!.hideLayout(true)
        }
    }

    /**
     * This screen has no third banner slot, so this hook does nothing.
     */
    override fun postStartServingBannerAd3() {
    }

    /**
     * Only slots whose provider was actually built are stopped.
     */
    override fun stopServingBanner() {
        if (ad1 != null) {
            ad1!!.stopBanner()
        }
        if (ad2 != null) {
            ad2!!.stopBanner()
        }
    }

    /**
     * Only slots whose provider was actually built are destroyed.
     */
    override fun destroyServingBanner() {
        if (ad1 != null) {
            ad1!!.destroyBanner()
        }
        if (ad2 != null) {
            ad2!!.destroyBanner()
        }
    }

    override fun destroyServingInterstitial() {
        if (interstitial_clean_i_1 != null) {
            interstitial_clean_i_1!!.destroyInterstitial()
        }
    }

    /**
     * Trace of the cases: with no valid ad object, or with a null advertiser, adNotInitialized
     * stays true and cleaning runs at the end. When canLoadAdNow() is false, cleaning runs at
     * once. Otherwise the ad is requested and cleaning waits for onLoaded or onError.
     */
    override fun initInterstitialAd1() {
        val adInterstitial = appData.ad_clean_i_1.validAdObject
        var adNotInitialized = true
        if (adInterstitial != null) {
            if (adInterstitial.canLoadAdNow()) {
                val advertiser = adInterstitial.advertiser
                if (advertiser != null) {
                    adNotInitialized = false
                    // The toast tells the user that cleaning is pending, because the ad request
                    // must finish before doCleaning runs.
                    Toast.makeText(this, R.string.s_please_wait_cleaning, Toast.LENGTH_SHORT).show()

                    AdProvider.getInterstitialAd(
                        appData.isTestingAd(advertiser),
                        adInterstitial.placementId,
                        getString(R.string.s_fb_ad_qa),
                        this,
                        advertiser,
                        object : InterstitialAdsListener {
                            override fun onLoaded() {
                                // The limit check gets true after a successful load and false
                                // after an error, in onError below.
                                adInterstitial.checkAndResetPerDayLimit(true)
                                doCleaning()
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                adInterstitial.checkAndResetPerDayLimit(false)
                                // The failed provider is destroyed and cleared before cleaning
                                // runs, so destroyServingInterstitial will not touch it again
                                // later.
                                if (interstitial_clean_i_1 != null) {
                                    interstitial_clean_i_1!!.destroyInterstitial()
                                }
                                interstitial_clean_i_1 = null
                                doCleaning()
                            }

                            override fun onClicked() {}

                            override fun onDisplayed() {}

                            // Cleaning already ran in onLoaded, so dismissing the ad only releases
                            // the provider.
                            override fun onDismissed() {
                                if (interstitial_clean_i_1 != null) {
                                    interstitial_clean_i_1!!.destroyInterstitial()
                                }
                                interstitial_clean_i_1 = null
                            }

                            override fun onLoggingImpression() {}
                        },
                        "Settings",
                        "clean_i_1",
                        callbackProvider = object : InterstitialAdCallbackProvider {
                            // Wraps the loaded ad object and its listener into the provider that
                            // the destroy paths later release.
                            override fun onLoad(
                                adObject: AdObject?,
                                listener: AdObjectListener?
                            ) {
                                interstitial_clean_i_1 =
                                    InterstitialAdObjectProvider(adObject, listener)
                            }
                        }
                    )
                }
            } else {
                // The flag is cleared here so that the check at the end does not run doCleaning a
                // second time.
                adNotInitialized = false
                doCleaning()
            }
        }

        // Reached with true only when there is no valid ad object, or when the advertiser is null.
        if (adNotInitialized) {
            doCleaning()
        }
    }

    override fun initInterstitialAd2() {
    }

    override fun destroyServingReward() {
    }

    /**
     * Always returns false, so this screen never shows an interstitial on back press.
     */
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

}
