package com.syvolor.common.toolbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools

class ToolbarSubContent(private val tools: Tools) {
    /**
     * Adds an l_toolbar_item_1 to the toolbar's x_toolbar_container, after the items already
     * there. Icon or text 0 leaves that part empty. Gives the item, its ImageView and its
     * TextView, in that order.
     */
    fun addIcon(
        activity: Activity, toolbarContent: ToolbarContent, @DrawableRes icon: Int, @StringRes text: Int,
        onClick: View.OnClickListener?
    ): Array<View> {
        val container: ViewGroup = toolbarContent.toolbar.findViewById(R.id.x_toolbar_container)
        val item = tools.inflateView(activity, R.layout.l_toolbar_item_1, container)
        container.addView(item)
        val image: ImageView = item.findViewById(R.id.x_image)
        val textView: TextView = item.findViewById(R.id.x_text)
        if (icon != 0) image.setImageResource(icon)
        if (text != 0) textView.setText(text)
        if (onClick != null) item.setOnClickListener(onClick)
        return arrayOf(item, image, textView)
    }
}
