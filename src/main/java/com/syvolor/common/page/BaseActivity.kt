package com.syvolor.common.page

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import com.syvolor.common.listener.ActivityResultListener
import com.syvolor.firebase.crashlytics.CrashlyticsActivity
import com.syvolor.values.AndroidAPI

abstract class BaseActivity : CrashlyticsActivity() {
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * The result comes back to the page's [ActivityResultListener], if it is one.
     */
    fun startIntentActivityForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this is ActivityResultListener) onActivityResultCallback(requestCode, resultCode, data)
    }

    /**
     * Called on the main thread when the default network comes (true) or goes (false) while the
     * page is shown; on start too when a network is up.
     */
    open fun onNetworkStatusChanged(context: Context?, isNetActive: Boolean) {}

    override fun onStart() {
        super.onStart()
        if (AndroidAPI.IS_BELOW_NOUGAT_1) return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = report(true)
            override fun onLost(network: Network) = report(false)
        }
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    private fun report(isNetActive: Boolean) {
        runOnUiThread { if (!isFinishing) onNetworkStatusChanged(this, isNetActive) }
    }

    override fun onStop() {
        networkCallback?.let { getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(it) }
        networkCallback = null
        super.onStop()
    }
}
