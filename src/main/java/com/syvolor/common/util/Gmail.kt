package com.syvolor.common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.syvolor.common.R

class Gmail {
    private val GMAIL = "com.google.android.gm"

    /**
     * Opens a new mail to the address with subject and body filled, in Gmail when it is
     * installed, else in any mail app.
     */
    fun openGMailForText(activity: Activity, email: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        if (SystemCalls().appInstalledOrNot(GMAIL, activity)) intent.setPackage(GMAIL)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, activity.getString(R.string.s_please_install_x).replace("X", "Gmail"), Toast.LENGTH_SHORT).show()
        }
    }
}
