/*
 * Returns the app as BaseApp; the cast throws if it isn't one.
 */
package com.syvolor.common.util

import android.app.Activity
import com.syvolor.common.page.BaseApp

fun getBaseApp(activity: Activity): BaseApp = activity.application as BaseApp
