/*
 * Holds API-level flags, each computed once from SDK_INT when the object is first loaded.
 */
package com.syvolor.values

import android.os.Build

object AndroidAPI {
    private val ACTIVE_OS: Int = Build.VERSION.SDK_INT
    /**
     * The ABOVE flags use a strict greater-than, so each one excludes the named release. For
     * example, on SDK_INT 28, IS_ABOVE_PIE is false and IS_ABOVE_MARSHMALLOW is true.
     */
    val IS_BELOW_KITKAT_1: Boolean = ACTIVE_OS < Build.VERSION_CODES.KITKAT
    val IS_BELOW_NOUGAT_1: Boolean = ACTIVE_OS < Build.VERSION_CODES.N
    val IS_ABOVE_JELLYBEAN_1: Boolean = ACTIVE_OS > Build.VERSION_CODES.JELLY_BEAN
    val IS_ABOVE_JELLYBEAN_3: Boolean = ACTIVE_OS > Build.VERSION_CODES.JELLY_BEAN_MR2
    val IS_ABOVE_KITKAT_2: Boolean = ACTIVE_OS > Build.VERSION_CODES.KITKAT_WATCH
    val IS_ABOVE_LOLLIPOP_2: Boolean = ACTIVE_OS > Build.VERSION_CODES.LOLLIPOP_MR1
    val IS_ABOVE_MARSHMALLOW: Boolean = ACTIVE_OS > Build.VERSION_CODES.M
    val IS_ABOVE_PIE: Boolean = ACTIVE_OS > Build.VERSION_CODES.P
    val IS_ABOVE_Q: Boolean = ACTIVE_OS > Build.VERSION_CODES.Q
    val IS_ABOVE_R: Boolean = ACTIVE_OS > Build.VERSION_CODES.R
}
