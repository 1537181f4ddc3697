/*
 * Builds and launches Intents for the app's screens. getVideoPageIntent packs a video's URL,
 * title, duration and thumbnail into extras for PlayerActivity and returns the Intent without
 * starting it. The open methods start their activity directly. openAddVideoActivity relies on
 * checkForUrl, which reads the given activity's launching Intent to pick up text shared into the
 * app.
 */
package com.syvolor.vs.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syvolor.common.page.BaseActivity
import com.syvolor.vs.page.AllAppsActivity
import com.syvolor.vs.page.AppUpdateActivity
import com.syvolor.vs.page.ContactActivity
import com.syvolor.vs.page.FAQsActivity
import com.syvolor.vs.page.MainActivity
import com.syvolor.vs.page.PlayerActivity
import com.syvolor.vs.page.SettingsActivity
import com.syvolor.vs.page.StarredActivity
import java.util.Locale

class Caller {
    fun getVideoPageIntent(
        baseActivity: BaseActivity,
        url: String?,
        title: String?,
        duration: String?,
        thumb: String?
    ): Intent {
        val bundle = Bundle()
        // The receiver must read these back under these exact keys; null arguments are stored as
        // null entries.
        bundle.putString("Data", url)
        bundle.putString("Title", title)
        bundle.putString("Duration", duration)
        bundle.putString("T", thumb)
        val it = Intent(baseActivity, PlayerActivity::class.java)
        it.putExtras(bundle)
        return it
    }

    fun openMainActivity(activity: Activity, id: String? = null) {
        val it = Intent(activity, MainActivity::class.java)
        // Without an id, MainActivity is started with no extras.
        if (id != null) {
            val bundle = Bundle()
            bundle.putString("Id", id)
            it.putExtras(bundle)
        }
        activity.startActivity(it)
    }

    /**
     * Returns a Bundle holding the shared text under "URL" only when the activity was launched by
     * ACTION_SEND with a text/ MIME type and the text begins with https in any letter case.
     * Otherwise it returns null, including when the intent or its text extra is missing.
     */
    private fun checkForUrl(activity: Activity): Bundle? {
        var bundle: Bundle? = null
        val intent = activity.intent
        if (intent != null)
            // A missing MIME type is treated as empty, so it fails the text/ check.
            if (Intent.ACTION_SEND == intent.action && (intent.type ?: "").startsWith("text/")) {
                intent.getStringExtra(Intent.EXTRA_TEXT)?.apply {
                    if (toLowerCase(Locale.getDefault())
                            .startsWith("https".toLowerCase(Locale.getDefault()))
                    ) {
                        bundle = Bundle()
                        bundle?.putString("URL", this)
                    }
                }
            }
        return bundle
    }

    /**
     * Both paths set addSongSession to true; the flag only decides whether a shared https link is
     * required first.
     */
    fun openAddVideoActivity(activity: Activity, addSongSession: Boolean) {
        var it = Intent(activity, ContactActivity::class.java)
        if (addSongSession) {
            val bundle = Bundle()
            bundle.putBoolean("addSongSession", true)
            it.putExtras(bundle)
        } else {
            val bundle: Bundle? = checkForUrl(activity)
            // Nothing is started when no shared https text was found.
            if (bundle == null)
                return
            bundle.putBoolean("addSongSession", true)
            it.putExtras(bundle)
        }
        activity.startActivity(it)
    }

    fun openStarredActivity(context: Context) {
        val it = Intent(context, StarredActivity::class.java)
        context.startActivity(it)
    }

    fun openAboutActivity(context: Context) {
        val it = Intent(context, FAQsActivity::class.java)
        context.startActivity(it)
    }

    fun openAppUpdatePage(activity: Activity) {
        val it = Intent(activity, AppUpdateActivity::class.java)
        activity.startActivity(it)
    }

    fun openAllAppsActivity(context: Context) {
        val it = Intent(context, AllAppsActivity::class.java)
        context.startActivity(it)
    }

    fun openSettingsActivity(context: Activity) {
        val it = Intent(context, SettingsActivity::class.java)
        context.startActivity(it)
    }
    /**
     * Unlike openAddVideoActivity, this opens ContactActivity with no extras.
     */
    fun openContactActivity(context: Context) {
        val it = Intent(context, ContactActivity::class.java)
        context.startActivity(it)
    }
}
