package com.syvolor.common.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.listener.StoreVersionListener
import com.syvolor.values.AndroidAPI
import java.util.ArrayList
import java.util.Locale

/**
 * Used for system calls
 */
class SystemCalls {

    val YOUTUBE_APP = "com.google.android.youtube"
    val CHROME = "com.android.chrome"

    /**
     * To check the app install or not.
     *
     * @param packageName - package name of the app
     * @return If it is ok then return true else return false;
     */
    fun appInstalledOrNot(packageName: String?, context: Context): Boolean {
        val pm = context.packageManager
        var app_installed = false
        if (packageName != null) {
            try {
                // Throws NameNotFoundException for an absent package, which leaves app_installed
                // false.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                app_installed = true
            } catch (e: PackageManager.NameNotFoundException) {
                //Do nothing
            }
        }
        return app_installed
    }

    /**
     * To verify that app is turn on or off
     *
     * @param packageName - package name of the app
     * @return If it is ok then return true else return false;
     */
    fun appEnabledOrNot(packageName: String, context: Context): Boolean {
        try {
            val ai = context.packageManager.getApplicationInfo(packageName, 0)
            return ai.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * To verify that app is install or not and turn on or off
     *
     * @param packageName
     * @param appName
     * @param showMessage    - If it is false then it doesn't need to give the message to the user
     * otherwise it give the message to user.
     * @return If it is ok then return true else return false;
     */
    fun checkAccess(context: Context, packageName: String, appName: String, showMessage: Boolean): Boolean {
        try {
            if (appInstalledOrNot(packageName, context)) {
                // An installed but disabled app yields false, with an optional toast.
                if (appEnabledOrNot(packageName, context.applicationContext)) {
                    return true
                } else {
                    if (showMessage) {
                        // Every upper-case X in the resource text is replaced with appName.
                        val s = context.getString(R.string.s_please_enable_x)
                        Toast.makeText(
                            context,
                            s.replace("X", appName),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                if (showMessage) {
                    val s = context.getString(R.string.s_please_install_x)
                    Toast.makeText(
                        context,
                        s.replace("X", appName),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            //Do nothing
        }
        // Any exception, including one from the toast, also ends here as false.
        return false
    }

    /**
     * To get the device OS version to know the which OS using by the devices
     */
    fun getDeviceOS(): String? {
        // The API level as text, e.g. "30".
        return Build.VERSION.SDK_INT.toString()
    }

    /**
     * To get the device name
     */
    fun getDeviceName(): String? {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Models that already start with the manufacturer, ignoring case, are not prefixed again;
        // manufacturer "abc" with model "abc X1" gives "Abc X1".
        return if (model.toLowerCase(Locale.getDefault()).startsWith(manufacturer.toLowerCase(Locale.getDefault()))) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Makes the first character of a String uppercase; returns an empty String for null or empty input
     */
    private fun capitalize(str: String?): String? {
        var str = str
        if (str == null || str.length == 0) {
            return ""
        }
        val first = str[0]
        if (Character.isUpperCase(first)) {
            return str
        } else {
            // E.g. "pixel" becomes "Pixel".
            str = (Character.toUpperCase(first) + str
                .substring(1))
        }
        return str
    }

    fun getDeviceInfoForMail(tools: Tools, activity: Activity): String? {
        var value: String? = null
        val mValues = tools.getScreenSize(activity)
        val SPACE = " "
        val NEXT_LINE = "\n"

        // The resolution line joins width and height with a lower-case x, e.g. 1080 and 2340 give
        // "1080x2340".
        value =
            (activity.getString(R.string.s_dont_delete) + NEXT_LINE + activity.getString(R.string.s_os)
                    + SPACE + getDeviceOS() + NEXT_LINE + activity.getString(R.string.s_device) + SPACE + getDeviceName() + NEXT_LINE + activity.getString(
                R.string.s_resolution
            ) + SPACE + mValues[0] + "X".toLowerCase(Locale.getDefault()) + mValues[1] + NEXT_LINE)
        return value
    }

    companion object {
        fun onPostStoreVersionCheck(context: Context, vendorList: ArrayList<String>, storeVersionListener: StoreVersionListener) {
            try {
                val packageManager = context.packageManager
                // A missing PackageManager leaves installer null.
                val installer = if(packageManager == null) null else {
                    if (AndroidAPI.IS_ABOVE_Q) {
                        val sourceInfo = packageManager.getInstallSourceInfo(context.packageName)
                        // Can be null here, and null is not equal to an empty string in the check
                        // below.
                        sourceInfo.installingPackageName
                    } else {
                        val installerPackageName =
                            packageManager.getInstallerPackageName(context.packageName)
                        // Trimmed, and a missing installer becomes an empty string.
                        installerPackageName?.trim()?.toString() ?: ""
                    }
                }

                // With an empty vendor list, any installer other than "" succeeds, null included;
                // otherwise the installer must be non-empty and listed, so null fails.
                if (if (vendorList.isEmpty()) installer == "" else (installer == "" || !vendorList.contains(
                        installer
                    ))
                )
                    storeVersionListener.onFailure()
                else {
                    storeVersionListener.onSuccess()
                }
            } catch (e: Exception) {
                // Any exception is reported as failure, so the listener always gets exactly one
                // callback.
                storeVersionListener.onFailure()
            }
        }
    }
}
