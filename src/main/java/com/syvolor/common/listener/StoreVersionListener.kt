/*
 * Two outcome callbacks, onSuccess and onFailure, with no data passed to either.
 */
package com.syvolor.common.listener

interface StoreVersionListener {
    fun onSuccess()
    fun onFailure()
}
