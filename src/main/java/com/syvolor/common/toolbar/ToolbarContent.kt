package com.syvolor.common.toolbar

import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.syvolor.common.R

/**
 * Makes the page's Toolbar (x_toolbar) its action bar, with a back arrow when showBack.
 */
class ToolbarContent(private val activity: AppCompatActivity, showBack: Boolean) {
    val toolbar: Toolbar = activity.findViewById(R.id.x_toolbar)

    init {
        toolbar.setTitleTextAppearance(activity, R.style.AppTheme_Toolbar_TitleText)
        toolbar.setSubtitleTextAppearance(activity, R.style.AppTheme_Toolbar_Subtitle)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    fun setTitle(@StringRes title: Int) {
        activity.supportActionBar?.setTitle(title)
    }

    /**
     * The back arrow acts as back; other items are left to the page.
     */
    fun performBackButton(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity.onBackPressed()
            return true
        }
        return false
    }
}
