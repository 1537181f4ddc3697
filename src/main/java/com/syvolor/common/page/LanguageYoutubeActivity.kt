/*
 * Gives the YouTube pages the language kept by BaseApp.localeManager, by wrapping the base context
 * before the page reads any resources.
 */
package com.syvolor.common.page

import android.content.Context
import com.syvolor.firebase.crashlytics.CrashlyticsYouTubeActivity

/**
 * The YouTube pages' counterpart of [LanguageActivity].
 */
abstract class LanguageYoutubeActivity : CrashlyticsYouTubeActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseApp.localeManager.setLocale(newBase))
    }
}
