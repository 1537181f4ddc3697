/*
 * Runs the launch screen. onCreate pulls shared services from the application object, may show a
 * start.io splash, inflates the layout, hides every control and starts a server call through
 * Calls. When that call succeeds, loadPage applies the gates in order: the license check, then the
 * store check, then startLoadingAppSession, which fills the app list, marker, FAQ text and banners
 * and opens the next activities. The progress bar's visibility works as a busy flag for the
 * proceed button, back press and network-change handlers. The logo's visibility marks that the
 * page has already been revealed. The three banner holders are built by initAdLayouts and served
 * through the overridden banner hooks.
 */
package com.syvolor.vs.page

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.dialog.LicenseCheckerPopup
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.listener.LicenseDialogListener
import com.syvolor.common.listener.StoreVersionListener
import com.syvolor.common.net.state.CheckNetState
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.common.util.SystemCalls
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.syvolor.vs.SubActivity
import com.syvolor.vs.adp.AppListAdapter
import com.syvolor.vs.server.Calls
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.Caller
import com.syvolor.vs.util.getApp
import com.google.android.vending.licensing.usage.LicenseChecker
import com.startapp.sdk.ads.splash.SplashConfig.Orientation
import com.startapp.sdk.ads.splash.SplashConfig.Theme
import com.syvolor.bhojpuribhajan.BuildConfig
import com.syvolor.bhojpuribhajan.R

class LaunchActivity : SubActivity() {
    /**
     * Shared services and state taken from the application object in varInit. They must be
     * assigned before anything else reads them, or the lateinit access throws.
     */
    private lateinit var call: Calls
    private lateinit var appData: AppData
    private lateinit var caller: Caller
    private lateinit var logo: ImageView
    private lateinit var marker: ImageView
    private lateinit var glideImageLoader: GlideImageLoader
    private lateinit var progress: ProgressBar
    private lateinit var proceed: Button
    private lateinit var moreApps: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adp: AppListAdapter
    /**
     * Banner holders stay null until initAdLayouts' helper callback stores a built object, so
     * every use goes through a null check.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    private var ad3: BannerAdObjectProvider? = null
    /**
     * Created only when licenseCheck runs; onDestroy releases it if it exists.
     */
    private var licenseChecker: LicenseChecker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // varInit must run before showStartIoSplash, because the splash decision reads appData.
        varInit()
        showStartIoSplash(savedInstanceState)
        // The layout must be inflated before controlInit looks up its views.
        setContentView(R.layout.l_launch)
        controlInit()
        // The first action opens the page without forcing the main activity. The second action
        // only reveals the proceed button, so the user can tap it to repeat the call.
        call.call(this, progress, appData, object : ActionPerformer {
            override fun perform() {
                loadPage(false)
            }
        }, object : ActionPerformer {
            override fun perform() {
                proceed.visibility = View.VISIBLE
            }
        })
    }

    private fun varInit() {
        val app = getApp(this)
        call = app.calls
        caller = app.caller
        glideImageLoader = app.glideImageLoader
        appData = app.appData
        // Ad configurations are built here, before initAdLayouts reads the ad_launch_b_*
        // placements.
        app.buildAdConfigs(this)
    }

    private fun getStartIoTheme(): Theme {
        // Picks the splash theme from the build's application ID. For example,
        // "com.syvolor.bhajan" maps to DEEP_BLUE, and any ID not listed falls through to BLAZE.
        return when (BuildConfig.APPLICATION_ID) {
            "com.syvolor.bhojpuribhajan" -> {
                Theme.GLOOMY
            }
            "com.syvolor.bhajan" -> {
                Theme.DEEP_BLUE
            }
            else -> {
                Theme.BLAZE
            }
        }
    }

    private fun showStartIoSplash(savedInstanceState: Bundle?) {
        // Passes the configured disabled flag, the chosen theme, the app name, the icon and
        // automatic orientation on to the inherited overload.
        val isStartIOSplashDisabled = appData.getStartIOSplashDisabled()
        val theme = getStartIoTheme()
        showStartIoSplash(
                isStartIOSplashDisabled, this, savedInstanceState, theme,
                getString(R.string.s_app_name), R.drawable.i_app_icon, Orientation.AUTO
        )
    }

    private fun controlInit() {
        logo = findViewById(R.id.x_logo)
        marker = findViewById(R.id.x_marker)
        progress = findViewById(R.id.x_progress)
        tools.changeProgressColor(progress, R.color.c_sheet_progress_1)
        // logo is assigned just above, because proceedButton starts a fade-in on it.
        proceedButton()
        moreApps = findViewById(R.id.x_more_apps)
        recyclerView = findViewById(R.id.x_listview)
        // Ad holders are built before hideShowControls(false), so their parent layouts are hidden
        // along with the other controls.
        initAdLayouts() // Ads
        hideShowControls(false)
    }

    private fun proceedButton() {
        proceed = findViewById(R.id.x_proceed)
        proceed.setText(R.string.s_proceed)
        val transitions = Transitions()
        transitions.startTransition(logo, R.anim.a_fade_in)
        transitions.startTransition(proceed, R.anim.a_fade_in)
        proceed.setBackgroundResource(R.drawable.d_button_2)
        transitions.setForegroundOnView(
                proceed,
                0,
                ContextCompat.getColor(this, R.color.c_sheet_btn_foreground_1),
                R.drawable.d_button_2
        )
        // Taps are ignored while offline. When data is already loaded, the tap goes straight to
        // the main activity. Otherwise it fetches again, unless the page has already been
        // revealed.
        proceed.setOnClickListener {
            if (CheckNetState.isNetActive(this)) {
                // A visible progress bar means a call is already in flight, so a second tap cannot
                // start a duplicate.
                if (progress.visibility == View.VISIBLE) return@setOnClickListener
                // Data counts as loaded only when youtubeKey is set and appList has entries.
                if (appData.youtubeKey != "" && appData.appList.isNotEmpty()) {
                    caller.openMainActivity(this)
                } else {
                    // A visible logo means hideShowControls(true) has already run, so no new fetch
                    // is started.
                    if (progress.visibility != View.VISIBLE && logo.visibility != View.VISIBLE) {
                        progress.visibility = View.VISIBLE
                        buildIronSourceConfig()
                        // Passes true so that loadPage ends by opening the main activity. No
                        // second action is given for this retry path.
                        call.call(this, progress, appData, object : ActionPerformer {
                            override fun perform() {
                                loadPage(true)
                            }
                        }, null)
                    }
                }
            }
        }
    }

    private fun hideShowControls(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so hidden controls take no layout space.
        val visibility = if (visible) View.VISIBLE else View.GONE
        logo.visibility = visibility
        marker.visibility = visibility
        proceed.visibility = visibility
        moreApps.visibility = visibility
        recyclerView.visibility = visibility
        // Ad parents are toggled only for holders that were actually built.
        ad1?.parent?.visibility = visibility
        ad2?.parent?.visibility = visibility
        ad3?.parent?.visibility = visibility
    }

    /**
     * Builds the visible page, then navigates. When mainActivity is true, the main activity is
     * opened first. The add-video activity is opened in every case, and deep links are handled
     * last.
     */
    private fun startLoadingAppSession(mainActivity: Boolean) {
        logo.setImageResource(R.drawable.i_large_2)
        tools.linearRecyclerLayoutManager(recyclerView, false)
        adp = AppListAdapter(this)
        recyclerView.adapter = adp
        recyclerView.itemAnimator = DefaultItemAnimator()
        val divider = ContextCompat.getDrawable(this, R.drawable.d_line_1)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // Falls back to the decoration's default divider when the drawable cannot be resolved.
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)
        marker.scaleType = ImageView.ScaleType.FIT_CENTER
        loadMarker()
        tools.setTextColor(moreApps, R.color.c_sheet_text_1)
        tools.setTextSize(moreApps, R.dimen.dimen_14_sp)
        tools.setItalicText(moreApps)
        moreApps.setText(R.string.s_our_more_apps_you_might_be_interested_in)
        tools.setTextViewGravity(moreApps, Gravity.CENTER_HORIZONTAL)
        loadMiscData()
        val faq = findViewById<TextView>(R.id.x_faq_holder)
        tools.setTextColor(faq, R.color.c_sheet_text_1)
        tools.setTextViewBackgroundColor(faq, R.color.c_sheet_faq_txt_background_1)
        val horizontalPadding = tools.getSizeFromDimen(this, R.dimen.dimen_20_dp)
        val verticalPadding = tools.getSizeFromDimen(this, R.dimen.dimen_50_dp)
        tools.setPadding(faq, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The three strings are joined with no separator and rendered as HTML, so any spacing or
        // markup has to come from the strings themselves.
        val faqText = getString(R.string.s_name) + getString(R.string.s_short_desc) + getString(R.string.s_full_desc)
        tools.showHtmlOnTextView(findViewById(R.id.x_faq_holder), faqText)
        if (mainActivity) {
            caller.openMainActivity(this)
        }
        caller.openAddVideoActivity(this, false)
        loadDeepLinking()
    }

    fun loadPage(mainActivity: Boolean) {
        // Skipping overrides both gate flags, so the content is shown directly.
        if (appData.isLicenceCheckSkipped) {
            appData.isLicenseCheck = false
            appData.isStoreCheck = false
        }
        // The license check comes first. A successful license result chains to the store check
        // itself, so the store check is not called here in that case.
        if (appData.isLicenseCheck) licenseCheck(mainActivity)
        else if (appData.isStoreCheck) onStoreCheck(mainActivity)
        else {
            hideShowControls(true)
            startLoadingAppSession(mainActivity)
        }
    }

    private fun onStoreCheck(mainActivity: Boolean) {
        // Logs the outcome either way. Success reveals the page, and failure opens the retry
        // popup.
        SystemCalls.onPostStoreVersionCheck(this, appData.vendors, object : StoreVersionListener {
            override fun onSuccess() {
                FirebaseEventClient.getInstance(this@LaunchActivity).logStoreAllowEvent()
                hideShowControls(true)
                startLoadingAppSession(mainActivity)
            }

            override fun onFailure() {
                FirebaseEventClient.getInstance(this@LaunchActivity).logStoreDontAllowEvent()
                storeCheckFailure(mainActivity)
            }
        })
    }

    /**
     * Builds each banner placement from its matching ad_launch_b_* configuration.
     */
    private fun prepareBanners() {
        prepareBannerAd1(appData.ad_launch_b_1)

        prepareBannerAd2(appData.ad_launch_b_2)

        prepareBannerAd3(appData.ad_launch_b_3)
    }

    private fun loadMiscData() {
        prepareBanners()
        // marker
        loadMarker()
        // add the content to list view
        adp.addItems(appData.appList)
    }

    private fun loadMarker() {
        // With no marker URL the marker is hidden. "Default" uses the bundled image, and any other
        // value is loaded through Glide.
        if (appData.markerImageUrl == "") marker.visibility = View.GONE
        else {
            if (appData.markerImageUrl == "Default") marker.setImageResource(R.drawable.i_marker)
            else glideImageLoader.loadImages(marker, appData.markerImageUrl)
        }
    }

    private fun loadDeepLinking() {
        intent?.let {
            if (it.data != null) try {
                val link = it.data.toString()
                val lastSegment = link.substring(link.lastIndexOf("/") + 1)
                caller.openMainActivity(this, lastSegment)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Serves banner 1 only when its placement allows a load now and names an advertiser; in every
     * other case the holder's layout is hidden.
     */
    private fun ad1() {
        ad1?.let { ad ->
            if (appData.ad_launch_b_1.canLoadAdNow()) {
                val advertiser = appData.ad_launch_b_1.advertiser
                if (advertiser != null) ad.setAdView(
                        AdProvider.getBannerAd(
                                appData.isTestingAd(advertiser),
                                appData.ad_launch_b_1.placementId,
                                getString(R.string.s_fb_ad_qa),
                                this,
                                advertiser,
                                object : BannerAdsListener {
                                    override fun onError(errorCode: String, errorMessage: String) {}
                                    override fun onLoaded() {
                                        // Records the load time on the placement through its timer
                                        // counter.
                                        appData.ad_launch_b_1.setCurrentTimeIn_timer_counter()
                                    }

                                    override fun onLoggingImpression() {}
                                    override fun onClicked() {}
                                },
                                ad,
                                appData.ad_launch_b_1
                        )
                ) else ad.hideLayout(true)
            } else ad.hideLayout(true)
        }
    }

    /**
     * Same flow as ad1, but for the second banner placement and holder.
     */
    private fun ad2() {
        ad2?.let { ad ->
            if (appData.ad_launch_b_2.canLoadAdNow()) {
                val advertiser = appData.ad_launch_b_2.advertiser
                if (advertiser != null) ad.setAdView(
                        AdProvider.getBannerAd(
                                appData.isTestingAd(advertiser),
                                appData.ad_launch_b_2.placementId,
                                getString(R.string.s_fb_ad_qa),
                                this,
                                advertiser,
                                object : BannerAdsListener {
                                    override fun onError(errorCode: String, errorMessage: String) {}
                                    override fun onLoaded() {
                                        appData.ad_launch_b_2.setCurrentTimeIn_timer_counter()
                                    }

                                    override fun onLoggingImpression() {}
                                    override fun onClicked() {}
                                },
                                ad,
                                appData.ad_launch_b_2
                        )
                ) else ad.hideLayout(true)
            } else ad.hideLayout(true)
        }
    }

    /**
     * Same flow as ad1, but for the third banner placement and holder.
     */
    private fun ad3() {
        ad3?.let { ad ->
            if (appData.ad_launch_b_3.canLoadAdNow()) {
                val advertiser = appData.ad_launch_b_3.advertiser
                if (advertiser != null) ad.setAdView(
                        AdProvider.getBannerAd(
                                appData.isTestingAd(advertiser),
                                appData.ad_launch_b_3.placementId,
                                getString(R.string.s_fb_ad_qa),
                                this,
                                advertiser,
                                object : BannerAdsListener {
                                    override fun onError(errorCode: String, errorMessage: String) {}
                                    override fun onLoaded() {
                                        appData.ad_launch_b_3.setCurrentTimeIn_timer_counter()
                                    }

                                    override fun onLoggingImpression() {}
                                    override fun onClicked() {}
                                },
                                ad,
                                appData.ad_launch_b_3
                        )
                ) else ad.hideLayout(true)
            } else ad.hideLayout(true)
        }
    }

    override fun onDestroy() {
        // Releases the shared app data, the analytics client, the license checker and the Qureka
        // SDK before the base teardown runs.
        getApp(this).clearAppData()
        FirebaseEventClient.getInstance(this).destroy()
        licenseChecker?.destroy()
        QurekaSdk.destroy()
        super.onDestroy()
    }

    private fun licenseCheck(mainActivity: Boolean) {
        val popup = LicenseCheckerPopup(this, tools)
        // The three callbacks handle allow, don't-allow and error. Each one switches to the UI
        // thread, because it updates views and the popup.
        licenseChecker = LicenseChecker(this, "YOUR_LICENSE_PUBLIC_KEY",
                { i ->
                    runOnUiThread {
                        // On allow, the flow continues to the store check or the content. The
                        // popup is then dismissed.
                        FirebaseEventClient.getInstance(this@LaunchActivity).logAppLicenseAllowEvent(i.toString())
                        // Allow the next operation if user is licensed
                        if (appData.isStoreCheck) onStoreCheck(mainActivity)
                        else {
                            hideShowControls(true)
                            startLoadingAppSession(mainActivity)
                        }
                        // Licensed, so close the popup
                        popup.progressBar.visibility = View.INVISIBLE
                        popup.dismiss()
                    }
                },
                { i, b ->
                    runOnUiThread {
                        FirebaseEventClient.getInstance(this@LaunchActivity).logAppLicenseDontAllowEvent(i.toString())
                        // Don't allow the operation as the license is invalid and show error message popup
                        popup.progressBar.visibility = View.INVISIBLE
                        val bodyText = getString(R.string.s_unlicensed_dialog_retry_body)
                        val applicationErrorText = getString(R.string.s_application_error)
                        // Builds the message as the retry body, a newline, then
                        // s_application_error with the callback's code substituted into it.
                        val msg = "$bodyText\n${
                            String.format(
                                applicationErrorText,
                                i.toString()
                            )
                        }"
                        // Writes the message into the popup title and keeps the popup open, so the
                        // user can retry or cancel.
                        popup.titleTv.text = msg
                    }
                }) { i ->
            runOnUiThread {
                // log the event
                FirebaseEventClient.getInstance(this@LaunchActivity).logAppLicenseErrorEvent(i.toString())
                // don't allow the operation and show error message popup
                popup.progressBar.visibility = View.INVISIBLE
                val bodyText = getString(R.string.s_unlicensed_dialog_retry_body)
                val applicationErrorText = getString(R.string.s_application_error)
                // The error path shows the same message as the don't-allow path, with its own code
                // substituted.
                val msg = "$bodyText\n${String.format(applicationErrorText, i.toString())}"
                popup.titleTv.text = msg
            }
        }
        popup.setLicenseDialogListener(object : LicenseDialogListener {
            // The check does not begin until the popup reports onStart, so the listener must be
            // set before show.
            override fun onStart(p: LicenseCheckerPopup) {
                p.progressBar.visibility = View.VISIBLE
                licenseChecker?.startCheck()
            }

            override fun onCancel(p: LicenseCheckerPopup) {
                // Close the popup and finish the activity
                p.progressBar.visibility = View.INVISIBLE
                // Cancelling closes the launch activity entirely.
                p.dismiss()
                finish()
            }

            override fun onOkay(p: LicenseCheckerPopup) {
                // Opens the store listing to check for an update and leaves the popup open.
                PlayStoreLink().checkForUpdate(this@LaunchActivity, BuildConfig.APPLICATION_ID)
            }

            // Retry reuses the same checker, with the popup still showing.
            override fun onRetry(p: LicenseCheckerPopup) {
                p.progressBar.visibility = View.VISIBLE
                p.titleTv.text = getString(R.string.s_checking_license)
                licenseChecker?.startCheck()
            }
        })
        // Back press is disabled, so the popup closes only through cancel or a successful check.
        popup.setEnableBackPress(false)
        popup.show()
        // Styling is applied after show.
        tools.changeProgressColor(popup.progressBar, R.color.c_sheet_progress_1)
        tools.setTextColor(popup.cancel, R.color.c_p_button_text_2)
        tools.setTextColor(popup.ok, R.color.c_p_button_text_1)
        tools.setTextColor(popup.retry, R.color.c_p_button_text_2)
        tools.setTextViewBackgroundResource(popup.ok, R.drawable.d_button_2)
    }

    private fun storeCheckFailure(mainActivity: Boolean) {
        // Reuses the license popup layout for store-check failures.
        val popup = LicenseCheckerPopup(this, tools)
        popup.setLicenseDialogListener(object : LicenseDialogListener {
            override fun onStart(p: LicenseCheckerPopup) {
                p.titleTv.text = getString(R.string.s_unlicensed_dialog_retry_body)
            }

            override fun onCancel(p: LicenseCheckerPopup) {
                // Close the popup and finish the activity
                p.progressBar.visibility = View.INVISIBLE
                p.dismiss()
                finish()
            }

            override fun onOkay(p: LicenseCheckerPopup) {
                PlayStoreLink().checkForUpdate(this@LaunchActivity, BuildConfig.APPLICATION_ID)
            }

            override fun onRetry(p: LicenseCheckerPopup) {
                p.progressBar.visibility = View.VISIBLE
                p.titleTv.text = getString(R.string.s_checking_license)
                // Dismisses before re-running the store check, because another failure opens a
                // fresh popup.
                p.dismiss()
                onStoreCheck(mainActivity)
            }
        })
        popup.setEnableBackPress(false)
        popup.show()
        tools.changeProgressColor(popup.progressBar, R.color.c_sheet_progress_1)
        tools.setTextColor(popup.cancel, R.color.c_sheet_dialog_btn_text_2)
        tools.setTextColor(popup.ok, R.color.c_sheet_dialog_btn_text_1)
        tools.setTextColor(popup.retry, R.color.c_sheet_dialog_btn_text_2)
        tools.setTextViewBackgroundResource(popup.ok, R.drawable.d_button_2)
    }

    override fun onBackPressed() {
        // Back is ignored while a call is in flight.
        if (progress.visibility != View.VISIBLE) super.onBackPressed()
    }

    /**
     * When connectivity returns and the page is neither loading nor revealed, the onCreate call is
     * repeated. The progress and logo guards stop repeated network events from starting parallel
     * calls.
     */
    override fun onNetworkStatusChanged(context: Context?, isNetActive: Boolean) {
        if (isNetActive) {
            if (progress.visibility != View.VISIBLE && logo.visibility != View.VISIBLE) {
                progress.visibility = View.VISIBLE
                // iron source ads config
                buildIronSourceConfig()
                call.call(this, progress, appData, object : ActionPerformer {
                    override fun perform() {
                        loadPage(false)
                    }
                }, object : ActionPerformer {
                    override fun perform() {
                        proceed.visibility = View.VISIBLE
                    }
                })
            }
        }
    }

    override fun buildIronSourceConfig() {
        // iron source ads config
        val ironSourceTestEnabled = AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode
        val appKey = getString(R.string.s_is_id)
        onIronSourceInitialise(ironSourceTestEnabled, appKey)
    }

    override fun initAdLayouts() {
        // The helper receives the current holder and its container view. The lambda stores
        // whatever it builds back into the field.
        buildUninitializedAdObjectForValidAdvertiser(
                ad1,
                findViewById(R.id.x_ad_body_1),
                tools,
                appData.ad_launch_b_1,
                appData.getAdStyle(appData.ad_launch_b_1.adSize)
        ) { ad1 = it }

        buildUninitializedAdObjectForValidAdvertiser(
                ad2,
                findViewById(R.id.x_ad_body_2),
                tools,
                appData.ad_launch_b_2,
                appData.getAdStyle(appData.ad_launch_b_2.adSize)
        ) { ad2 = it }

        buildUninitializedAdObjectForValidAdvertiser(
                ad3,
                findViewById(R.id.x_ad_body_3),
                tools,
                appData.ad_launch_b_3,
                appData.getAdStyle(appData.ad_launch_b_3.adSize)
        ) { ad3 = it }
    }

    /**
     * This screen shows no interstitials, so these hooks do nothing.
     */
    override fun initInterstitialAd1() {}

    override fun initInterstitialAd2() {}

    /**
     * Each serving hook forwards to the matching banner loader.
     */
    override fun postStartServingBannerAd1() {
        ad1()
    }

    override fun postStartServingBannerAd2() {
        ad2()
    }

    override fun postStartServingBannerAd3() {
        ad3()
    }

    override fun stopServingBanner() {
        // Stops only the holders that were built.
        ad1?.stopBanner()
        ad2?.stopBanner()
        ad3?.stopBanner()
    }

    override fun destroyServingBanner() {
        // Destroys only the holders that were built.
        ad1?.destroyBanner()
        ad2?.destroyBanner()
        ad3?.destroyBanner()
    }

    override fun destroyServingInterstitial() {}

    override fun destroyServingReward() {}

    /**
     * Passes through the configured flag without further logic.
     */
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return appData.showStartIoInterstitialAdOnBackPress
    }
}
