package com.syvolor.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Process-wide client reached through getInstance; each log call hands one event to Firebase
 * Analytics, and destroy drops the instance so the next getInstance builds a new one.
 */
class FirebaseEventClient private constructor(context: Context) {
    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logStoreAllowEvent() = logEvent("store_allow", null)

    fun logStoreDontAllowEvent() = logEvent("store_dont_allow", null)

    fun logAppLicenseAllowEvent(code: String) = logEvent("app_license_allow", code)

    fun logAppLicenseDontAllowEvent(code: String) = logEvent("app_license_dont_allow", code)

    fun logAppLicenseErrorEvent(code: String) = logEvent("app_license_error", code)

    private fun logEvent(name: String, code: String?) {
        val params = code?.let { Bundle().apply { putString("code", it) } }
        analytics.logEvent(name, params)
    }

    fun destroy() {
        instance = null
    }

    companion object {
        private var instance: FirebaseEventClient? = null

        fun getInstance(context: Context): FirebaseEventClient {
            return instance ?: FirebaseEventClient(context.applicationContext).also { instance = it }
        }
    }
}
