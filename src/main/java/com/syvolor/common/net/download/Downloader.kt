package com.syvolor.common.net.download

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syvolor.common.R
import com.syvolor.common.dir.FileUtil
import com.syvolor.common.listener.DownloadListener
import com.syvolor.common.util.Logger
import com.syvolor.common.util.SystemCalls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads into the app's external cache directory, the one clean junk empties. The colours tint
 * the browser's toolbar in openInBrowser.
 */
class Downloader(
    private val context: Context, private val packageName: String,
    @ColorRes private val primaryColor: Int, @ColorRes private val secondaryColor: Int
) {
    val systemCalls = SystemCalls()

    /**
     * Saves the file at url and reports its path on the main thread, or null on failure. With
     * showMessage the start and a failure are told by toasts; with openFile the saved file is
     * opened.
     */
    fun startDownload(url: String, activity: Activity, showMessage: Boolean, listener: DownloadListener, openFile: Boolean) {
        if (showMessage) Toast.makeText(activity, R.string.s_download_in_progress, Toast.LENGTH_SHORT).show()
        CoroutineScope(Dispatchers.IO).launch {
            val path = try {
                download(url, activity.externalCacheDir ?: activity.cacheDir)
            } catch (e: Exception) {
                Logger.logError("Download", e.toString())
                null
            }
            withContext(Dispatchers.Main) {
                if (path == null && showMessage) {
                    Toast.makeText(activity, R.string.s_oops_something_wrong_with_the_url, Toast.LENGTH_SHORT).show()
                }
                if (path != null && openFile) FileUtil(activity, packageName).openRequiredIntent(path, activity)
                listener.onDownloadComplete(path)
            }
        }
    }

    private fun download(url: String, dir: File): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("HTTP $code for $url")
            dir.mkdirs()
            val file = File(dir, Uri.parse(url).lastPathSegment ?: "download")
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            return file.absolutePath
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Opens the url in a browser, as a custom tab in the app's colours where the browser offers
     * them.
     */
    fun openInBrowser(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val extras = Bundle()
        extras.putBinder("android.support.customtabs.extra.SESSION", null)
        extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, primaryColor))
        extras.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", ContextCompat.getColor(context, secondaryColor))
        intent.putExtras(extras)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.s_oops_something_wrong_with_the_url, Toast.LENGTH_SHORT).show()
        }
    }
}
