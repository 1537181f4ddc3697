package com.syvolor.common.page

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.syvolor.common.attrs.Tools
import java.util.Locale

open class BaseApp : Application() {
    val tools = Tools()

    override fun onCreate() {
        super.onCreate()
        localeManager = LocaleManager(this)
    }

    companion object {
        /**
         * Set in onCreate, before any page starts.
         */
        lateinit var localeManager: LocaleManager
    }
}

/**
 * Keeps the chosen language, "en" (the default) or "hi", in the app's preferences.
 */
class LocaleManager(context: Context) {
    private val prefs = context.getSharedPreferences("language", Context.MODE_PRIVATE)

    fun getLanguage(): String = prefs.getString(LANGUAGE, ENGLISH) ?: ENGLISH

    fun setLanguage(language: String) {
        prefs.edit().putString(LANGUAGE, language).apply()
    }

    /**
     * The context with the chosen language in its configuration, for a page's attachBaseContext.
     */
    fun setLocale(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(getLanguage()))
        return context.createConfigurationContext(config)
    }

    companion object {
        const val ENGLISH = "en"
        const val HINDI = "hi"
        private const val LANGUAGE = "language"
    }
}
