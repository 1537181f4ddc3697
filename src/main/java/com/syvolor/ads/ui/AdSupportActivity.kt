/*
 * Base for ad-serving pages: this class decides when banners and interstitials are served, while
 * subclasses build the layouts and ads through the abstract hooks. Each banner slot gets a
 * runnable, kept in bannerRunnables, that either runs at once or is posted on a main-looper
 * Handler for the remaining wait. When it fires, the runnable serves only while online and then
 * clears its slot. Interstitial requests go through one online gate that routes either to a Qureka
 * dialog or to the subclass init. onCreate must run before any prepare call, and onDestroy cancels
 * queued banner runnables before the subclass destroys its ads.
 */
package com.syvolor.ads.ui

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.syvolor.ads.listener.AdSupportListener
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.IronSourceInitializer
import com.syvolor.ads.provider.QurekaAdProvider
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import com.syvolor.ads.ui.config.single.AdSupportTimeUtil
import com.syvolor.ads.util.item.getAdDialogConfigHolder
import com.syvolor.common.attrs.Tools
import com.syvolor.common.net.state.CheckNetState
import com.syvolor.common.page.LanguageActivity
import com.syvolor.common.util.getBaseApp
import com.syvolor.values.AndroidAPI
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.startapp.sdk.ads.splash.SplashConfig
import com.startapp.sdk.adsbase.StartAppAd

/**
 * The AppCompat sibling of [AdSupportYoutubeActivity]: up to three timed banners and two
 * interstitials, served through the abstract hooks, with every pending banner timer cleared in
 * onDestroy.
 */
abstract class AdSupportActivity : LanguageActivity(), AdSupportListener, IronSourceInitializer {

    lateinit var tools: Tools

    /**
     * Bound to the main looper, so every posted banner runnable runs on the UI thread; one handler
     * serves all three slots.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    /**
     * Index 0, 1 and 2 match prepareBannerAd1, 2 and 3; for example, prepareBannerAd2 stores its
     * runnable in bannerRunnables[1]. Null means nothing is pending, and a newer prepare for a
     * slot replaces the stored runnable.
     */
    private val bannerRunnables = arrayOfNulls<Runnable>(3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tools.resetActivityTitle(this@AdSupportActivity)
        // Set before any ad is prepared, since showDialogAd1 passes it on.
        tools = getBaseApp(this).tools
        buildIronSourceConfig()
    }

    /**
     * Shows the StartApp splash unless the served config disables it.
     */
    fun showStartIoSplash(
        disabled: Boolean, activity: Activity, savedInstanceState: Bundle?, theme: SplashConfig.Theme,
        appName: String, icon: Int, orientation: SplashConfig.Orientation
    ) {
        if (disabled) return
        val config = SplashConfig().setTheme(theme).setAppName(appName).setLogo(icon).setOrientation(orientation)
        StartAppAd.showSplash(activity, savedInstanceState, config)
    }

    open fun prepareBannerAd1(adBannerConfigHolder: AdBannerConfigHolder) =
        prepareBannerAd(0, adBannerConfigHolder) { postStartServingBannerAd1() }

    open fun prepareBannerAd2(adBannerConfigHolder: AdBannerConfigHolder) =
        prepareBannerAd(1, adBannerConfigHolder) { postStartServingBannerAd2() }

    open fun prepareBannerAd3(adBannerConfigHolder: AdBannerConfigHolder) =
        prepareBannerAd(2, adBannerConfigHolder) { postStartServingBannerAd3() }

    /**
     * Serves at once when the slot's wait time has passed since its timer_counter, otherwise
     * after the remaining time. Offline, nothing is served until the slot is prepared again.
     */
    private fun prepareBannerAd(slot: Int, holder: AdBannerConfigHolder, serve: () -> Unit) {
        // A closing page gets no layouts and no timers.
        if (isFinishing) return
        initAdLayouts()
        val runnable = Runnable {
            // Checked again when the runnable fires, since the page may have begun finishing
            // during the wait.
            if (isFinishing) return@Runnable
            // The posted path already runs on the main thread; this also covers a direct run from
            // a prepare call made off the main thread.
            runOnUiThread {
                if (CheckNetState.isNetActive(this@AdSupportActivity, false)) {
                    serve()
                    // Only after a successful serve is the slot cleared; offline, the entry stays
                    // so onDestroy can still cancel it, and no retry is posted.
                    removeHandlerForBannerAd(slot)
                }
            }
        }
        bannerRunnables[slot] = runnable
        val timeAlreadySpentValue = AdSupportTimeUtil.getDurationSpentFromCurrentTime(holder.timer_counter)
        if (AdSupportTimeUtil.durationElapsedFromTimer(timeAlreadySpentValue, holder.waitTime)) {
            // The runnable runs on the caller's thread and is not posted as well.
            runnable.run()
            return
        }
        bannerHandler.postDelayed(
            runnable,
            AdSupportTimeUtil.getRemainingDurationToElapseTimer(timeAlreadySpentValue, holder.waitTime)
        )
    }

    private fun removeHandlerForBannerAd(slot: Int) {
        // removeCallbacks drops only queued copies; a runnable already running is not stopped.
        bannerRunnables[slot]?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnables[slot] = null
    }

    /**
     * Nothing happens while offline. A holder overridden by a dialog shows the dialog; a null
     * holder, or any other, goes on to initInterstitialAd1.
     */
    open fun prepareInterstitialAd1(holder: AdInterstitialConfigHolder?) =
        prepareInterstitialAd(holder) { initInterstitialAd1() }

    open fun prepareInterstitialAd2(holder: AdInterstitialConfigHolder?) =
        prepareInterstitialAd(holder) { initInterstitialAd2() }

    private fun prepareInterstitialAd(holder: AdInterstitialConfigHolder?, init: () -> Unit) {
        if (CheckNetState.isNetActive(this@AdSupportActivity, false)) {
            // This branch does not count the interstitial holder; showDialogAd1 counts the dialog
            // holder instead.
            if (holder != null && holder.overrideByDialog) {
                showDialogAd1(holder.getAdDialogConfigHolder())
            } else {
                // A null holder skips the count but still reaches the subclass init.
                holder?.incrementPerDayLimit()
                init()
            }
        }
    }

    /**
     * When no dialog is shown, the callback runs at once, so the caller is never left waiting.
     */
    override fun showDialogAd1(adDialogConfigHolder: AdDialogConfigHolder, function: (() -> Unit)?) {
        // The call is counted before canLoadDialogAdNow is checked, so it counts even when no
        // dialog loads.
        adDialogConfigHolder.incrementPerDayLimit()
        if (adDialogConfigHolder.canLoadDialogAdNow()) {
            QurekaAdProvider.loadDialog(this, tools, object : BannerAdsListener {
                override fun onLoaded() {
                    // The load outcome is passed as true here and false on error, and the holder
                    // decides from it whether to reset its daily count.
                    adDialogConfigHolder.checkAndResetPerDayLimit(true)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    adDialogConfigHolder.checkAndResetPerDayLimit(false)
                }

                override fun onClicked() {
                }

                override fun onLoggingImpression() {
                }
            }, adDialogConfigHolder, adDialogConfigHolder.getAdStyle(), function)
        } else {
            function?.invoke()
        }
    }

    /**
     * Empty by default; a subclass overrides it to react to the IronSource init result.
     */
    override fun onIronSourceInitialise(isInitialised: Boolean, appKey: String) {
    }

    /**
     * Runs on every banner prepare that is not skipped, so it can be called several times on one
     * page.
     */
    abstract fun initAdLayouts()
    abstract fun postStartServingBannerAd1()
    abstract fun postStartServingBannerAd2()
    abstract fun postStartServingBannerAd3()
    abstract fun initInterstitialAd1()
    abstract fun initInterstitialAd2()
    abstract fun destroyServingReward()
    abstract fun destroyServingInterstitial()
    abstract fun destroyServingBanner()
    abstract fun showStartIoInterstitialAdOnBackPress(): Boolean
    abstract fun stopServingBanner()

    override fun onDestroy() {
        destroyServingReward()
        destroyServingInterstitial()
        // Queued runnables are removed before destroyServingBanner, so none can call a
        // postStartServingBannerAd hook on destroyed banners.
        for (slot in bannerRunnables.indices) removeHandlerForBannerAd(slot)
        destroyServingBanner()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Banners stop before any back-press ad or navigation.
        stopServingBanner()
        // The StartApp back-press ad runs only when the subclass opts in.
        if (showStartIoInterstitialAdOnBackPress()) StartAppAd.onBackPressed(this)
        super.onBackPressed()
        // On devices where IS_ABOVE_R holds, finish() is also called after the default back
        // handling.
        if (AndroidAPI.IS_ABOVE_R) {
            finish()
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Each touch is reported to DetectTouchUtils with this package name before normal
        // dispatch, and the normal result is returned.
        DetectTouchUtils.activityOnTouch("com.syvolor.ads", me)
        return super.dispatchTouchEvent(me)
    }
}
