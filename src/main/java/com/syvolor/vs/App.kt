/*
 * Serves as the Application object and owns the shared helpers: app data, share options, server
 * calls, a downloader and an image loader. onCreate loads the app data and creates the downloader
 * and image loader. buildAdConfigs reads flags from the app data and configures each ad network
 * with them. clearAppData and onTerminate release these resources again.
 */
package com.syvolor.vs

import android.content.Context
import androidx.multidex.MultiDex
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.ads.ui.AdBaseApp
import com.syvolor.ads.util.AdEnum
import com.syvolor.bhojpuribhajan.BuildConfig
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.util.ShareOptions
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.syvolor.vs.server.Calls
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.Caller
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger

class App : AdBaseApp() {
    val shareOption = ShareOptions()
    val calls = Calls()
    /**
     * Is null until the first read of appData, and again after clearAppData. The next read then
     * reloads it through AppData.getInstance.
     */
    private var cachedAppData: AppData? = null
    val appData: AppData
        get () {
            if (cachedAppData == null) {
                cachedAppData = AppData.getInstance(this)
            }
            return cachedAppData!!
        }
    val caller = Caller()
    lateinit var downloader: Downloader
    lateinit var glideImageLoader: GlideImageLoader

    /**
     * Multidex is installed here, before onCreate, so that classes in secondary dex files can be
     * loaded later.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        android.support.multidex.MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/syvolor/vs/App;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        // Reading appData here loads and caches it at startup rather than on first use.
        appData
        FirebaseEventClient.getInstance(this)
        glideImageLoader = GlideImageLoader(this, 0)
        val srcPackageName = packageName
        val primaryColor = R.color.c_sheet_toolbar_secondary_1
        val secondaryColor = R.color.c_sheet_toolbar_secondary_1
        downloader = Downloader(this, srcPackageName, primaryColor, secondaryColor)
    }

    override fun isReleaseMode(): Boolean = appData.isReleaseMode

    private val gaid = listOf(
        "56FFB427-28EE-C182-6997-B568DE546DA5"
    )

    /**
     * Needs downloader and glideImageLoader, which are only set in onCreate. Calling this earlier
     * throws UninitializedPropertyAccessException. For the haryanvisongs application ID, the FB,
     * AdMob and AppLovin setup is skipped; Start.io and Qureka are configured in every build.
     */
    fun buildAdConfigs(context: Context) {
        if (BuildConfig.APPLICATION_ID != "com.syvolor.haryanvisongs") {
            buildFBConfig(context)
            buildAdMobConfig(context, appData.isTestSuiteMode(AdEnum.Advertiser.ADMOB), gaid)
            val appLovin = AdEnum.Advertiser.APP_LOVIN
            buildAppLovinConfig(context,
                appData.isTestingAd(appLovin),
                appData.isTestSuiteMode(appLovin),
                gaid
            )
        }
        buildStartIOConfig(context, R.integer.s_startio_app_id, appData.getStartIOSplashDisabled(),
            appData.getStartIOReturnAdEnabled(), appData.getStartIOAutostitialSecondGap(),
            appData.getStartIOAutostitialActivityGap(), appData.isTestingAd(AdEnum.Advertiser.START_IO))
        buildQurekaConfig(appData.isTestingAd(AdEnum.Advertiser.QUREKA), downloader,
            glideImageLoader, tools)
    }

    /**
     * Clears the stored data, then drops the cached reference so that a later appData read builds
     * a fresh instance.
     */
    fun clearAppData() {
        appData.clear()
        cachedAppData = null
        FirebaseEventClient.getInstance(this).destroy()
    }

    /**
     * App data and the Qureka SDK are released before the default termination runs.
     */
    override fun onTerminate() {
        clearAppData()
        QurekaSdk.destroy()
        super.onTerminate()
    }
}
