/*
 * Builds a paging footer for a list view: a relative layout holding a tinted progress bar, made
 * square from a dimension resource and centred horizontally. The footer is attached to the list
 * and then hidden, so callers can show it while more rows load. A separate method sets the list's
 * layout animation, and the two methods share no state.
 */
package com.syvolor.common.util

import android.view.View
import android.view.ViewGroup.LayoutParams.FILL_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.transition.Transitions

class ListViewUtil {
    /**
     * Create the footer for Paging
     * [listView] : List View
     * [tools] : Tools
     * [colorRes] : Color Id [android.R.color.COLOR_NAME]
     */
    fun initFooterView(listView: ListView, tools: Tools, @ColorRes colorRes: Int): View {
        val mLayout = tools.getRelativeLayout(listView.context)
        mLayout.layoutParams = AbsListView.LayoutParams(FILL_PARENT, WRAP_CONTENT)

        val progBar = tools.inflateView(
            listView.context,
            R.layout.l_control_progress, null
        ) as ProgressBar
        mLayout.addView(progBar)
        tools.changeProgressColor(progBar, colorRes)

        // The bar's params are read only after addView, which gives the bar params from mLayout;
        // the cast assumes they are RelativeLayout ones.
        val progressBarParams = progBar.layoutParams as RelativeLayout.LayoutParams
        progressBarParams.height =
            tools.getSizeFromDimen(listView.context, R.dimen.dimen_30_dp)
        progressBarParams.width = progressBarParams.height
        tools.alignCenterHorizontal(progressBarParams, progBar)

        listView.addFooterView(mLayout)
        // The footer is hidden after attaching, so callers must make the returned view visible to
        // show progress.
        mLayout.visibility = View.GONE

        return mLayout
    }

    /**
     * Transition for List View
     * [listView] : List Object
     * [animRes] : Android Transition [ANIMATION_ID]
     */
    fun addTransition(listView: ListView, @AnimRes animRes: Int) {
        val transitions = Transitions()
        listView.layoutAnimation =
            transitions.getLayoutAnimationController(listView.context, animRes, 230)
    }
}
