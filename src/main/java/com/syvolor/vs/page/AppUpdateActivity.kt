/*
 * Shows an app-update page that compares the installed version literal "1.00g" with
 * appData.latestVersion, shows HTML change notes, and offers one button that either closes the
 * page or opens a Play Store update check. Every branch here tests whether latestVersion equals
 * that literal: when it does, the page acts as a read-only changes page with Cancel; otherwise it
 * shows Update with a shake animation, and back is refused when isMandatoryUpdate is set. Two
 * banner slots, ad1 and ad2, are built in initAdLayouts and filled in postStartServingBannerAd1/2
 * from the ad_update_b_1/2 configs.
 */
package com.syvolor.vs.page

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.vs.SubActivity
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.ItemThree
import com.syvolor.vs.util.app

class AppUpdateActivity : SubActivity() {
    /**
     * Assigned in onCreate before any helper runs, and every helper reads it, so prepareBanners,
     * initToolbar, fillData and initButton must stay after that assignment.
     */
    private lateinit var appData: AppData
    private lateinit var installedVersion: ItemThree
    private lateinit var latestVersion: ItemThree
    private lateinit var changes: ItemThree
    private lateinit var btn: Button
    private lateinit var toolbarContent: ToolbarContent
    /**
     * Null until the builder callback in initAdLayouts assigns it, so the serve, stop and destroy
     * methods use ?. and do nothing while it is unset.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_app_update_page)
        appData = app.appData
        prepareBanners()
        initToolbar()
        fillData()
        initButton()
    }
    private fun prepareBanners(){
        // "Changes" when latestVersion equals the installed literal, else "Update". It is written
        // onto both banner configs before they are passed to prepareBannerAd1/2, so those calls
        // see it.
        val pageName = if(appData.latestVersion == "1.00g")"Changes" else "Update"
        appData.ad_update_b_1.pageName = pageName
        appData.ad_update_b_2.pageName = pageName
        prepareBannerAd1(appData.ad_update_b_1)
        prepareBannerAd2(appData.ad_update_b_2)
    }
    private fun fillData(){
        // Each ItemThree wraps one included row view; only its title and notes fields are used
        // below.
        installedVersion = ItemThree(findViewById(R.id.x_installed_version), tools)
        latestVersion = ItemThree(findViewById(R.id.x_latest_version), tools)
        changes = ItemThree(findViewById(R.id.x_changes), tools)
        installedVersion.title.setText(R.string.s_installed_version)
        installedVersion.notes.setText("1.00g")
        latestVersion.title.setText(R.string.s_new_version)
        latestVersion.notes.setText(appData.latestVersion)
        tools.setMaxLength(changes.notes, Integer.MAX_VALUE)
        // Non-focusable notes with empty hints make these rows behave as labels rather than
        // inputs.
        tools.setViewFocusable(installedVersion.notes, false)
        tools.setViewFocusable(latestVersion.notes, false)
        tools.setViewFocusable(changes.notes, false)
        tools.setMaxLength(changes.notes, Integer.MAX_VALUE)
        installedVersion.notes.setHint("")
        latestVersion.notes.setHint("")
        changes.notes.setHint("")
        changes.title.setText(R.string.s_changes)
        // The multi-line flag lets the changes text span several lines; showHtmlOnTextView then
        // fills it with appData.changes parsed as HTML.
        changes.notes.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        tools.showHtmlOnTextView(changes.notes, appData.changes)
    }
    private fun initButton(){
        // One Transitions instance drives both the foreground effect and the shake animation.
        var transitions = Transitions()
        btn = findViewById(R.id.x_btn)
        btn.setBackgroundResource(R.drawable.d_button_2)
        transitions.setForegroundOnView(
            btn,
            0,
            ContextCompat.getColor(this, R.color.c_sheet_btn_foreground_1),
            R.drawable.d_button_2
        )
        // For example, latestVersion "1.00g" gives Cancel with no animation, while "1.01" gives
        // Update and starts a_shake.
        if(appData.latestVersion == "1.00g"){
            btn.setText(getString(R.string.s_cancel))
        }else{
            btn.setText(getString(R.string.s_update))
            transitions.startTransition(btn, R.anim.a_shake)
        }
        // The click repeats the same equality test instead of storing the result, so the label and
        // the action agree only while latestVersion stays unchanged.
        btn.setOnClickListener {
            if(appData.latestVersion == "1.00g"){
                // Cancel goes through the overridden onBackPressed, which here always closes
                // because the versions match.
                onBackPressed()
            }else{
                PlayStoreLink().checkForUpdate(this, "com.syvolor.bhojpuribhajan")
            }
        }
    }
    private fun initToolbar(){
        // The title follows the same equality test as the button label and the banner page name.
        toolbarContent = ToolbarContent(this, true).apply { setTitle(if(appData.latestVersion == "1.00g")R.string.s_changes else R.string.s_app_update_available) }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return toolbarContent.performBackButton(item)
    }

    override fun onBackPressed() {
        // Back is refused with a toast only when the update is mandatory and the versions differ.
        // With isMandatoryUpdate true and latestVersion "1.00g", the page still closes.
        if(appData.isMandatoryUpdate && appData.latestVersion != "1.00g") Toast.makeText(this,R.string.s_this_update_is_mandatory_please_click_update,Toast.LENGTH_SHORT).show() else super.onBackPressed()
    }
    override fun buildIronSourceConfig() {
        // Passes the test-suite flag from AdTestMode.IRON_SOURCE and the app id from string
        // resources.
        onIronSourceInitialise(
            AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode,
            getString(R.string.s_is_id)
        )
    }

    override fun initAdLayouts() {
        // The builder receives the current slot value and its layout, and hands the built object
        // back through the lambda, which stores it in ad1 or ad2.
        buildUninitializedAdObjectForValidAdvertiser(ad1, findViewById(R.id.x_ad_body_1), tools, appData.ad_update_b_1, appData.getAdStyle(appData.ad_update_b_1.adSize)) { ad1 = it }
        buildUninitializedAdObjectForValidAdvertiser(ad2, findViewById(R.id.x_ad_body_2), tools,appData.ad_update_b_2, appData.getAdStyle(appData.ad_update_b_2.adSize)) { ad2 = it }
    }
    override fun postStartServingBannerAd1() {
        ad1?.apply {
            // When canLoadAdNow is false or no advertiser is set, the layout is hidden so the slot
            // shows nothing.
            if(appData.ad_update_b_1.canLoadAdNow()){
                val adv = appData.ad_update_b_1.advertiser
                if(adv == null){
                    this.hideLayout(true)
                }else{
                    setAdView(
                        AdProvider.getBannerAd(appData.isTestingAd(adv), appData.ad_update_b_1.placementId,  getString(R.string.s_fb_ad_qa),
                            this@AppUpdateActivity,adv,object : BannerAdsListener {
                                override fun onLoaded() {
                                    // Load and error both record the current time on the config,
                                    // so the stored time reflects the last attempt whatever its
                                    // outcome.
                                    appData.ad_update_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(error_code: String, simple_msg: String) {
                                    appData.ad_update_b_1.setCurrentTimeIn_timer_counter()

                                }

                                override fun onClicked() {
                                }

                                override fun onLoggingImpression() {}

                            },this@apply, appData.ad_update_b_1))
                }
            }else{
                this.hideLayout(true)
            }
        }
    }
    override fun postStartServingBannerAd2() {
        ad2?.apply {
            // Same flow as banner 1, using ad_update_b_2 and its own slot.
            if(appData.ad_update_b_2.canLoadAdNow()){
                val adv = appData.ad_update_b_2.advertiser
                if(adv == null){
                    this.hideLayout(true)
                }else {
                    setAdView(
                        AdProvider.getBannerAd(
                            appData.isTestingAd(adv), appData.ad_update_b_2.placementId, getString(R.string.s_fb_ad_qa),
                            this@AppUpdateActivity, adv, object : BannerAdsListener {
                                override fun onLoaded() {
                                    appData.ad_update_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(error_code: String, simple_msg: String) {
                                    appData.ad_update_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }

                                override fun onLoggingImpression() {}

                            }, this@apply, appData.ad_update_b_2
                        )
                    )
                }
            }else{
                this.hideLayout(true)
            }
        }
    }

    override fun stopServingBanner() {
        // Only slots that were built are stopped; destroyServingBanner below does the same for
        // destruction.
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    /**
     * The page has just two banners, no interstitial or reward ads, and ignores network changes,
     * so these overrides are empty.
     */
    override fun postStartServingBannerAd3() {
    }

    override fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }
    override fun destroyServingInterstitial() {

    }
    override fun destroyServingReward() {

    }
    override fun initInterstitialAd1() {

    }

    override fun initInterstitialAd2() {
    }
    override fun onNetworkStatusChanged(context: Context?, isConnected: Boolean) {
    }
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        // Returning false means no Start.io interstitial is shown on back press from this page.
        return false
    }
}
