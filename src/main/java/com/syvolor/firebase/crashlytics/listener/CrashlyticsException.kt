/*
 * Lets a page hand over a throwable to be recorded. Callers may pass null, which
 * CrashlyticsActivity logs and then ignores.
 */
package com.syvolor.firebase.crashlytics.listener

interface CrashlyticsException {
    fun recordException(throwable: Throwable?)
}
