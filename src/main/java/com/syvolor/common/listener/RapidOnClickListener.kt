package com.syvolor.common.listener

import android.view.View
import com.syvolor.common.util.RapidClickShield

/**
 * A click goes on to bindClick only when RapidClickShield does not find it too close to the last
 * accepted one.
 */
interface RapidOnClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!RapidClickShield.isRapidClick()) bindClick(view)
    }

    fun bindClick(view: View?)
}
