/*
 * Base activity that schedules when banner, interstitial and dialog ads are shown, while concrete
 * subclasses load and render them through the abstract hooks. It keeps its own LifecycleRegistry,
 * fed from the activity callbacks, so observers of this owner get lifecycle events. Each
 * prepareBannerAdN builds a runnable that serves banner N once the configured wait has passed and
 * the network is up, then clears its handler state. onDestroy cancels pending banner posts and
 * hands teardown to the subclass. The tools field is set in onCreate and must be in place before
 * showDialogAd1 runs.
 */
package com.syvolor.ads.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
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
import com.syvolor.common.page.LanguageYoutubeActivity
import com.syvolor.common.util.getBaseApp
import com.syvolor.values.AndroidAPI
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.startapp.sdk.adsbase.StartAppAd

abstract class AdSupportYoutubeActivity : LanguageYoutubeActivity(), AdSupportListener,IronSourceInitializer,
    LifecycleOwner {

    /**
     * Returned from getLifecycle in place of the superclass lifecycle, so it only moves state when
     * the callbacks below forward events to it.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onStart() {
        super.onStart()
        // Up events (create, start, resume) are sent after the superclass callback has run. Down
        // events (pause, stop, destroy) are sent before it, so observers see the activity still
        // intact as it winds down.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        Tools.resetActivityTitle(this@AdSupportYoutubeActivity)
        // tools is lateinit, so any read of it earlier in onCreate throws
        // UninitializedPropertyAccessException.
        tools = getBaseApp(this).tools
        buildIronSourceConfig()
    }

    open fun prepareBannerAd1(adBannerConfigHolder: AdBannerConfigHolder) {
        if (isFinishing) return
        initAdLayouts()

        val timerCounter = adBannerConfigHolder.timer_counter
        val waitTime = adBannerConfigHolder.waitTime

        // The runnable checks isFinishing again because it may run long after scheduling. When the
        // network is down it serves nothing, and nothing reposts it. Banner 1 then stays unserved
        // until prepareBannerAd1 is called again.
        runnableForBannerAd1 = Runnable {
            if (isFinishing) return@Runnable
            runOnUiThread {
                if (CheckNetState.isNetActive(this@AdSupportYoutubeActivity, false)) {
                    postStartServingBannerAd1()
                    // Clearing after serving drops any pending copy of this runnable and nulls
                    // both fields, so a later prepare call starts with a fresh Handler.
                    removeHandlerForBannerAd1()
                }
            }
        }

        // Serve at once if the wait time has already passed, otherwise post for the remaining time
        val timeAlreadySpentValue = AdSupportTimeUtil.getDurationSpentFromCurrentTime(timerCounter)
        if (AdSupportTimeUtil.durationElapsedFromTimer(timeAlreadySpentValue, waitTime)) {
            runnableForBannerAd1!!.run()
            return
        }
        if (handlerForBannerAd1 == null) {
            // The handler is bound to the main looper, so the delayed runnable already runs on the
            // UI thread, and runOnUiThread then executes it at once.
            handlerForBannerAd1 = Handler(Looper.getMainLooper())
        }
        handlerForBannerAd1?.postDelayed(
            runnableForBannerAd1!!,
            AdSupportTimeUtil.getRemainingDurationToElapseTimer(timeAlreadySpentValue, waitTime)
        )
    }

    /**
     * Same flow as prepareBannerAd1, using its own handler and runnable pair so the three banner
     * slots time out independently.
     */
    open fun prepareBannerAd2(adBannerConfigHolder: AdBannerConfigHolder) {
        if (isFinishing) return
        initAdLayouts()

        val timerCounter = adBannerConfigHolder.timer_counter
        val waitTime = adBannerConfigHolder.waitTime

        runnableForBannerAd2 = Runnable {
            if (isFinishing) return@Runnable
            runOnUiThread {
                if (CheckNetState.isNetActive(this@AdSupportYoutubeActivity, false)) {
                    postStartServingBannerAd2()
                    removeHandlerForBannerAd2()
                }
            }
        }

        val timeAlreadySpentValue = AdSupportTimeUtil.getDurationSpentFromCurrentTime(timerCounter)
        if (AdSupportTimeUtil.durationElapsedFromTimer(timeAlreadySpentValue, waitTime)) {
            runnableForBannerAd2!!.run()
            return
        }
        if (handlerForBannerAd2 == null) {
            handlerForBannerAd2 = Handler(Looper.getMainLooper())
        }
        handlerForBannerAd2?.postDelayed(
            runnableForBannerAd2!!,
            AdSupportTimeUtil.getRemainingDurationToElapseTimer(timeAlreadySpentValue, waitTime)
        )
    }

    open fun prepareBannerAd3(adBannerConfigHolder: AdBannerConfigHolder) {
        if (isFinishing) return
        initAdLayouts()

        val timerCounter = adBannerConfigHolder.timer_counter
        val waitTime = adBannerConfigHolder.waitTime

        runnableForBannerAd3 = Runnable {
            if (isFinishing) return@Runnable
            runOnUiThread {
                if (CheckNetState.isNetActive(this@AdSupportYoutubeActivity, false)) {
                    postStartServingBannerAd3()
                    removeHandlerForBannerAd3()
                }
            }
        }

        val timeAlreadySpentValue = AdSupportTimeUtil.getDurationSpentFromCurrentTime(timerCounter)
        if (AdSupportTimeUtil.durationElapsedFromTimer(timeAlreadySpentValue, waitTime)) {
            runnableForBannerAd3!!.run()
            return
        }
        if (handlerForBannerAd3 == null) {
            handlerForBannerAd3 = Handler(Looper.getMainLooper())
        }
        handlerForBannerAd3?.postDelayed(
            runnableForBannerAd3!!,
            AdSupportTimeUtil.getRemainingDurationToElapseTimer(timeAlreadySpentValue, waitTime)
        )
    }

    /**
     * Safe to call when nothing is scheduled. The null check skips removeCallbacks, and both
     * fields end up null either way.
     */
    private fun removeHandlerForBannerAd1() {
        if (runnableForBannerAd1 != null) {
            handlerForBannerAd1?.removeCallbacks(runnableForBannerAd1!!)
        }
        runnableForBannerAd1 = null
        handlerForBannerAd1 = null
    }

    private fun removeHandlerForBannerAd2() {
        if (runnableForBannerAd2 != null) {
            handlerForBannerAd2?.removeCallbacks(runnableForBannerAd2!!)
        }
        runnableForBannerAd2 = null
        handlerForBannerAd2 = null
    }

    private fun removeHandlerForBannerAd3() {
        if (runnableForBannerAd3 != null) {
            handlerForBannerAd3?.removeCallbacks(runnableForBannerAd3!!)
        }
        runnableForBannerAd3 = null
        handlerForBannerAd3 = null
    }

    private fun removeHandlerForBannerAd4() {
        if (runnableForBannerAd4 != null) {
            handlerForBannerAd4?.removeCallbacks(runnableForBannerAd4!!)
        }
        runnableForBannerAd4 = null
        handlerForBannerAd4 = null
    }

    /**
     * When offline, neither the interstitial nor the dialog path runs and no per-day counter is
     * touched. A null holder goes straight to initInterstitialAd1 without counting toward a limit.
     */
    open fun prepareInterstitialAd1(holder: AdInterstitialConfigHolder?) {
        if (CheckNetState.isNetActive(this@AdSupportYoutubeActivity, false)) {
            // With overrideByDialog set, the dialog config derived from the holder replaces the
            // interstitial. The dialog holder's own per-day count is then raised inside
            // showDialogAd1, not the interstitial's.
            if (holder != null && holder.overrideByDialog) {
                val adDialogConfigHolder = holder.getAdDialogConfigHolder()
                showDialogAd1(adDialogConfigHolder)
            } else {
                holder?.incrementPerDayLimit()
                initInterstitialAd1()
            }
        }
    }

    open fun prepareInterstitialAd2(holder: AdInterstitialConfigHolder?) {
        if (CheckNetState.isNetActive(this@AdSupportYoutubeActivity, false)) {
            if (holder != null && holder.overrideByDialog) {
                val adDialogConfigHolder = holder.getAdDialogConfigHolder()
                showDialogAd1(adDialogConfigHolder)
            } else {
                holder?.incrementPerDayLimit()
                initInterstitialAd2()
            }
        }
    }

    override fun showDialogAd1(adDialogConfigHolder: AdDialogConfigHolder, function: (() -> Unit)?) {
        // The attempt is counted before canLoadDialogAdNow is asked, so the check already includes
        // the current request.
        adDialogConfigHolder.incrementPerDayLimit()
        if (adDialogConfigHolder.canLoadDialogAdNow()) {
            // The load result feeds back into the per-day bookkeeping: true on load, false on
            // error. The function callback is handed to the loader rather than invoked here.
            QurekaAdProvider.loadDialog(this, tools, object : BannerAdsListener {
                override fun onLoaded() {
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
            // When the dialog is not allowed, the callback still runs right away, so callers
            // waiting on it continue without a dialog.
            function?.invoke()
        }
    }

    /**
     * Shared helper from the base application. It is assigned in onCreate and passed to the dialog
     * loader.
     */
    lateinit var tools: Tools

    private var handlerForBannerAd1: Handler? = null
    private var runnableForBannerAd1: Runnable? = null

    private var handlerForBannerAd2: Handler? = null
    private var runnableForBannerAd2: Runnable? = null

    private var handlerForBannerAd3: Handler? = null
    private var runnableForBannerAd3: Runnable? = null

    private var handlerForBannerAd4: Handler? = null
    private var runnableForBannerAd4: Runnable? = null

    /**
     * Does nothing here. Since it is an override, subclasses can replace it to react to the
     * result.
     */
    override fun onIronSourceInitialise(isInitialised: Boolean, appKey: String) {
    }

    /**
     * Subclass hooks: this class only decides when to call them, and the subclass does the
     * ad-network work.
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
        // ON_DESTROY is dispatched first. Then reward and interstitial teardown runs, pending
        // banner posts are cancelled so none fires into a dying activity, and banner teardown
        // follows before the superclass is destroyed.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        destroyServingReward()
        destroyServingInterstitial()
        removeHandlerForBannerAd1()
        removeHandlerForBannerAd2()
        removeHandlerForBannerAd3()
        removeHandlerForBannerAd4()
        destroyServingBanner()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Banners stop before back handling. The StartAppAd back-press hook runs only when the
        // subclass returns true.
        stopServingBanner()
        if (showStartIoInterstitialAdOnBackPress()) StartAppAd.onBackPressed(this)

        super.onBackPressed()
        // On versions where AndroidAPI.IS_ABOVE_R holds, finish is called explicitly after the
        // default back handling.
        if (AndroidAPI.IS_ABOVE_R) {
            finish()
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch is first reported to DetectTouchUtils, tagged with the given package string.
        // Dispatch then proceeds unchanged, and its result is returned.
        DetectTouchUtils.activityOnTouch("com.google.android.youtube.player", me)
        return super.dispatchTouchEvent(me)
    }
}
