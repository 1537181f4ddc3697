package com.syvolor.common.page

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Shows the page in the language kept by [BaseApp.localeManager].
 */
abstract class LanguageActivity : BaseActivity() {
    val currentLocale: String
        get() = BaseApp.localeManager.getLanguage()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseApp.localeManager.setLocale(newBase))
    }

    companion object {
        /**
         * Switches between English and Hindi, keeps the choice and starts page again in it; the
         * pages open before are closed unless keepBackStack.
         */
        fun setNewLocale(activity: Activity, keepBackStack: Boolean, page: Class<*>) {
            val manager = BaseApp.localeManager
            manager.setLanguage(
                if (manager.getLanguage() == LocaleManager.HINDI) LocaleManager.ENGLISH else LocaleManager.HINDI
            )
            val intent = Intent(activity, page)
            if (!keepBackStack) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }
}
