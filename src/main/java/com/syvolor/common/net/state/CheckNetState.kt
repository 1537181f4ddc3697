package com.syvolor.common.net.state

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import com.syvolor.common.R

object CheckNetState {
    /**
     * True when the device has a connected network; otherwise false, with a toast when
     * showMessage.
     */
    @Suppress("DEPRECATION")
    fun isNetActive(context: Context, showMessage: Boolean = true): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val active = manager?.activeNetworkInfo?.isConnected == true
        if (!active && showMessage) {
            Toast.makeText(context, R.string.s_no_internet_connection, Toast.LENGTH_SHORT).show()
        }
        return active
    }
}
