// Stand-in for the StartApp SDK (com.startapp.sdk), which no registry here serves: splash settings.
package com.startapp.sdk.ads.splash

class SplashConfig {
    enum class Theme { DEEP_BLUE, GLOOMY, BLAZE }

    enum class Orientation { AUTO }

    fun setTheme(theme: Theme): SplashConfig = this

    fun setAppName(appName: String): SplashConfig = this

    fun setLogo(logo: Int): SplashConfig = this

    fun setOrientation(orientation: Orientation): SplashConfig = this
}
