// Stand-in for the maker's ad library (com.syvolor.ads): the application base that sets up the ad networks.
package com.syvolor.ads.ui

import android.content.Context
import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.page.BaseApp

/**
 * No ad network is linked into this build, so each set-up has nothing to do.
 */
abstract class AdBaseApp : BaseApp() {
    abstract fun isReleaseMode(): Boolean

    fun buildFBConfig(context: Context) {}

    fun buildAdMobConfig(context: Context, isTestSuiteMode: Boolean, testDevices: List<String>) {}

    fun buildAppLovinConfig(context: Context, isTesting: Boolean, isTestSuiteMode: Boolean, testDevices: List<String>) {}

    fun buildStartIOConfig(
        context: Context, appIdRes: Int, splashDisabled: Boolean, returnAdEnabled: Boolean,
        autostitialSecondGap: Int, autostitialActivityGap: Int, isTesting: Boolean
    ) {}

    fun buildQurekaConfig(isTesting: Boolean, downloader: Downloader, imageLoader: GlideImageLoader, tools: Tools) {}
}
