/*
 * Builds log tags that mark an error as primary or secondary.
 */
package com.syvolor.values

import android.util.Log

object ErrorText {
    /**
     * Appends "-1" when primary and "-2" otherwise, so "Net" becomes "Net-1".
     */
    fun concatError(error: String, primary: Boolean): String = error + if (primary) "-1" else "-2"
    fun showError(error: String, primary: Boolean, message: String?) {
        Log.e(concatError(error, primary), message ?: "null")
    }
}
