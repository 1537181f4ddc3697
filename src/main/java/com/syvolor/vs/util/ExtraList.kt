/*
 * Holds one lazily created shared instance. reset empties categories and drops that instance, so
 * the next getInstance builds a fresh one.
 */
package com.syvolor.vs.util

class ExtraList private constructor() {
    private var categories: ArrayList<Any>? = null

    fun reset() {
        resetSession()
        if (categories != null) {
            categories!!.clear()
        }
        list = null
    }

    fun resetSession() {}

    companion object {
        private var list: ExtraList? = null
        fun getInstance(): ExtraList {
            if (list == null) {
                list = ExtraList()
            }
            return list!!
        }
    }
}
