package com.syvolor.common.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.syvolor.values.AndroidAPI

class PermissionChecks : SystemIntentCalls(){

    val PERMISSION_REQUEST_ERROR_EXTERNAL = "Per-Error-EXTERNAL"
    val permissionSetExternal = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Using this method for check the permission given by user
     * based on category
     * [activity] : Activity
     * [permissionSet] : Permission Set Category
     */
    fun checkPermission(activity: Activity, permissionSet: Array<String>): Boolean {
        try {
            // True only when the set is non-empty and every permission is granted or skipped
            var allGranted = false
            for (permissionName in permissionSet) {
                // Returns on the first permission that is neither skipped nor granted, so later
                // entries are never checked.
                if (!isRequestingWriteToExternalPermissionOnAPI30AndAbove(permissionName) && (ContextCompat.checkSelfPermission(
                        activity, permissionName
                    )
                            != PackageManager.PERMISSION_GRANTED)
                ) {
                    return false
                }
                allGranted = true
            }
            return allGranted
        } catch (e: Exception) {
            // Any exception during the check is reported as not granted.
            return false
        }
    }

    /**
     * Returns true, like Granted, if the requested permission is [Manifest.permission.WRITE_EXTERNAL_STORAGE]
     * but will not grant since it's not specified in fused permission set.
     * Also returns true for skipping this requested since in this method check.
     * This returned value is needed for API 30 and above, for execution purpose, as mentioned above.
     * Hence added an operator to check the SDK_INT
     * @param permission The permission check through string (Manifest)
     * @return true if the current running device's API is 30 and above and the permission
     * is [Manifest.permission.WRITE_EXTERNAL_STORAGE] else returns false.
     */
    fun isRequestingWriteToExternalPermissionOnAPI30AndAbove(permission: String): Boolean {
        // Depends only on AndroidAPI.IS_ABOVE_PIE and an exact match with WRITE_EXTERNAL_STORAGE.
        return AndroidAPI.IS_ABOVE_PIE && permission == Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    /**
     * Using this method for

     * call the available permission popup to user
     * [activity] : Activity
     * [permissionSet] : Permission Set Category
     * [LOG_TYPE] : Log Type
     */
    fun callToPermission(
        activity: Activity,
        permissionSet: Array<String>,
        LOG_TYPE: String
    ) {
        try {
            // When this flag is false nothing is requested and no result callback follows.
            if (AndroidAPI.IS_ABOVE_LOLLIPOP_2) {
                // Results come back through onRequestPermissionsResult with request code 501,
                // which callers must match.
                activity.requestPermissions(permissionSet, 501)
            }
        } catch (e: Exception) {
            // Failures are only logged under LOG_TYPE; the caller is not told.
            Log.e(LOG_TYPE, e.toString())
        }
    }

    companion object
}
