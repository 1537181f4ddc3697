/*
 * Builds the About page and serves its two banner slots. onCreate loads appData and prepares both
 * banners, then sets up the toolbar and the FAQ text. The ad hooks that this page overrides fill
 * ad1 and ad2 in initAdLayouts, serve or hide them, and stop or destroy them. The hooks for the
 * third banner, the interstitials and the reward do nothing here.
 */
package com.syvolor.vs.page

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.vs.SubActivity
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.app

/**
 * The About page: the FAQ text as on the launch page, between two banners.
 */
class FAQsActivity : SubActivity() {
    /**
     * Set in onCreate before any banner call reads it.
     */
    private lateinit var appData: AppData
    private lateinit var toolbarContent: ToolbarContent
    /**
     * Null until initAdLayouts stores the built holder, so every later use checks for null.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_faqs)
        appData = app.appData
        prepareBannerAd1(appData.ad_about_b_1)
        prepareBannerAd2(appData.ad_about_b_2)

        // ToolbarContent finds x_toolbar with findViewById, so setContentView has to run before
        // this.
        toolbarContent = ToolbarContent(this, true)
        toolbarContent.setTitle(R.string.s_about)

        val faq = findViewById<TextView>(R.id.x_faq_holder)
        tools.setTextColor(faq, R.color.c_sheet_text_1)
        tools.setTextViewBackgroundColor(faq, R.color.c_sheet_faq_txt_background_1)
        // The same horizontal value is passed for both sides, and the same vertical value for top
        // and bottom.
        val horizontalPadding = tools.getSizeFromDimen(this, R.dimen.dimen_20_dp)
        val verticalPadding = tools.getSizeFromDimen(this, R.dimen.dimen_50_dp)
        tools.setPadding(faq, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The three strings are joined with nothing between them, so any spacing or breaks must be
        // inside the strings.
        val faqText = getString(R.string.s_name) + getString(R.string.s_short_desc) + getString(R.string.s_full_desc)
        tools.showHtmlOnTextView(faq, faqText)
    }

    /**
     * Only the back arrow is handled; any other item reports false, and super is never called.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = toolbarContent.performBackButton(item)

    override fun buildIronSourceConfig() {
        onIronSourceInitialise(AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode, getString(R.string.s_is_id))
    }

    /**
     * Each call gets the current holder and its layout slot, and its callback stores the built
     * object in ad1 or ad2, which serveBanner reads later.
     */
    override fun initAdLayouts() {
        buildUninitializedAdObjectForValidAdvertiser(
            ad1, findViewById(R.id.x_ad_body_1), tools,
            appData.ad_about_b_1, appData.getAdStyle(appData.ad_about_b_1.adSize)
        ) { ad1 = it }
        buildUninitializedAdObjectForValidAdvertiser(
            ad2, findViewById(R.id.x_ad_body_2), tools,
            appData.ad_about_b_2, appData.getAdStyle(appData.ad_about_b_2.adSize)
        ) { ad2 = it }
    }

    override fun postStartServingBannerAd1() = serveBanner(ad1, appData.ad_about_b_1)

    override fun postStartServingBannerAd2() = serveBanner(ad2, appData.ad_about_b_2)

    /**
     * The slot is hidden when it may not load now or has no advertiser.
     */
    private fun serveBanner(ad: BannerAdObjectProvider?, config: AdBannerConfigHolder) {
        if (ad == null) return
        val advertiser = config.advertiser
        // Both checks must pass; if either fails, the slot is hidden rather than left empty.
        if (config.canLoadAdNow() && advertiser != null) {
            ad.adView = AdProvider.getBannerAd(
                appData.isTestingAd(advertiser), config.placementId, getString(R.string.s_fb_ad_qa),
                this, advertiser, object : BannerAdsListener {
                    // Both a load and an error set the same timer stamp, so a failed attempt is
                    // recorded the same way as a shown banner.
                    override fun onLoaded() {
                        config.setCurrentTimeIn_timer_counter()
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        config.setCurrentTimeIn_timer_counter()
                    }

                    override fun onClicked() {}
                    override fun onLoggingImpression() {}
                }, ad, config
            )
        } else ad.hideLayout(true)
    }

    /**
     * This page has only two banner slots and no interstitial or reward, so this hook and the ones
     * below are empty.
     */
    override fun postStartServingBannerAd3() {}

    /**
     * Null-safe, since a slot may never have been built.
     */
    override fun stopServingBanner() {
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    override fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }

    override fun initInterstitialAd1() {}

    override fun initInterstitialAd2() {}

    override fun destroyServingInterstitial() {}

    override fun destroyServingReward() {}

    override fun showStartIoInterstitialAdOnBackPress(): Boolean = false
}
