/*
 * Builds one ACTION_SEND intent from plain text and an optional image and shows it in the system
 * chooser. The resource-id overload resolves its strings and passes them to the string overload,
 * which does all the work.
 */
package com.syvolor.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import java.io.File

class ShareOptions {
    /**
     * Each id is read with getString, so an id of 0 or an unknown id throws.
     */
    fun share(
        activity: Activity, @StringRes chooserTitle: Int, @StringRes subject: Int, @StringRes heading: Int,
        @StringRes content: Int, @StringRes downloadNow: Int, @StringRes appLink: Int,
        packageName: String, image: Uri?
    ) {
        share(
            activity, activity.getString(chooserTitle), activity.getString(subject), activity.getString(heading),
            activity.getString(content), activity.getString(downloadNow), activity.getString(appLink),
            packageName, image
        )
    }

    /**
     * Opens the share sheet with the heading, the content and the app's link (appLink followed by
     * packageName). An image given as a file path is shared through this app's FileProvider.
     */
    fun share(
        activity: Activity, chooserTitle: String, subject: String, heading: String, content: String,
        downloadNow: String, appLink: String, packageName: String, image: Uri?
    ) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // For example, heading "Hi", content "Try it", downloadNow "Get:", appLink "L" and
        // packageName "p" give "Hi\nTry it\nGet: Lp".
        intent.putExtra(Intent.EXTRA_TEXT, "$heading\n$content\n$downloadNow $appLink$packageName")
        if (image != null) {
            // A Uri with no scheme is taken as a bare file path. FileProvider turns it into a
            // content Uri under the authority packageName + ".provider", and it throws if no
            // provider covers that path. A Uri that already has a scheme is passed on unchanged.
            val stream = if (image.scheme == null) FileProvider.getUriForFile(
                activity, activity.packageName + ".provider", File(image.toString())
            ) else image
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, stream)
            // Lets the receiving app read the content Uri without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, chooserTitle))
    }
}
