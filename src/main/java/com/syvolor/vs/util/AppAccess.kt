/*
 * Casts an Activity's application to App in three forms; the @JvmName names keep their JVM
 * signatures from clashing.
 */
package com.syvolor.vs.util

import android.app.Activity
import com.syvolor.vs.App

fun getApp(activity: Activity): App = activity.application as App

@JvmName("getAppOf")
fun Activity.getApp(): App = getApp(this)

val Activity.app: App
    @JvmName("appOf") get() = getApp(this)
