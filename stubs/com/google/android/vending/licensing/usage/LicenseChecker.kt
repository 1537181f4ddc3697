// Stand-in for the Google Play licence client (not served): every check refuses, as not licensed.
package com.google.android.vending.licensing.usage

import android.content.Context

/**
 * allow(reason), dontAllow(reason, retry) and applicationError(code) are called off the main
 * thread; only dontAllow is ever called here.
 */
class LicenseChecker(
    context: Context,
    publicKey: String,
    allow: (Int) -> Unit,
    private val dontAllow: (Int, Boolean) -> Unit,
    applicationError: (Int) -> Unit
) {
    @Volatile
    private var destroyed = false

    fun startCheck() {
        Thread { if (!destroyed) dontAllow(NOT_LICENSED, false) }.start()
    }

    fun destroy() {
        destroyed = true
    }

    companion object {
        const val NOT_LICENSED = 0x0231
    }
}
