// Stand-in for the StartApp SDK (com.startapp.sdk), which no registry here serves: no splash, no ad.
package com.startapp.sdk.adsbase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.startapp.sdk.ads.splash.SplashConfig

class StartAppAd {
    companion object {
        fun showSplash(activity: Activity, savedInstanceState: Bundle?, splashConfig: SplashConfig) {}

        fun onBackPressed(context: Context) {}
    }
}
