/*
 * Opens an app's store listing. It tries the market link first, then the store's web page if no
 * app handles that, and shows a toast if neither can be opened.
 */
package com.syvolor.common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.syvolor.common.R

class PlayStoreLink {
    /**
     * Does the same as rateApp; both open the same listing.
     */
    fun checkForUpdate(context: Context, packageName: String) {
        openStore(context, packageName)
    }

    fun rateApp(activity: Activity, packageName: String) {
        openStore(activity, packageName)
    }

    /**
     * Opens the app's page in the store app, else on the store's web site.
     */
    private fun openStore(context: Context, packageName: String) {
        try {
            // The URL is the resource text followed directly by packageName, with nothing between
            // them, so the resource has to end where the package name belongs.
            startView(context, context.getString(R.string.s_url_market_details) + packageName)
        } catch (e: ActivityNotFoundException) {
            try {
                startView(context, context.getString(R.string.s_url_playstore_app) + packageName)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.s_install_google_play_store, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startView(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK; an Activity opens it in its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
