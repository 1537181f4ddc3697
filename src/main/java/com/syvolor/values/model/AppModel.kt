package com.syvolor.values.model

/**
 * One entry of the served app list, with its texts keyed by language code ("en", "hi").
 */
class AppModel {
    var appIcon: String = ""
    var appPackage: String? = null
    var tag: Boolean? = null
    var enabled: Boolean? = null
    val appText: MutableMap<String, AppText> = HashMap()

    /**
     * Falls back to the English text when the language has none.
     */
    fun getAppText(locale: String): AppText = appText[locale] ?: appText["en"] ?: AppText()
}
