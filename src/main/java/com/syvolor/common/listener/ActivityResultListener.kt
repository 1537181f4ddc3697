package com.syvolor.common.listener

import android.content.Intent

/**
 * Implemented by a page that wants the results of the pages it started through
 * startIntentActivityForResult.
 */
interface ActivityResultListener {
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?)
}
