// Stand-in for SafeDK (com.safedk), which no registry here serves: the app start hook.
package com.safedk.android.internal

import android.content.Context

object DexBridge {
    fun appClassOnCreateBefore(context: Context) {}
}
