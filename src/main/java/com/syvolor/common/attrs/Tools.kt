/*
 * Pages reach these helpers through one shared instance: AdSupportActivity takes it from the base
 * app and passes it to the dialog ad, and LicenseCheckerPopup uses it to style its texts. The
 * class keeps no fields, so each call acts only on the view or context it is given. The companion
 * holds the two helpers that need no instance: a delayed main-thread action and a title reset.
 */
package com.syvolor.common.attrs

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.common.listener.ActionPerformer

/**
 * UI helpers: colours, sizes and drawables are given as resource ids, paddings and margins in
 * pixels.
 */
class Tools {

    /**
     * getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least 1; e.g. 10dp
     * at density 2.75 is 27.5, returned as 28.
     */
    fun getSizeFromDimen(context: Context, @DimenRes dimen: Int): Int =
        context.resources.getDimensionPixelSize(dimen)

    fun setTextColor(textView: TextView, @ColorRes color: Int) {
        // The colour resource id is resolved through the view's own context before it is applied,
        // so a raw colour int passed here would be looked up as an id.
        textView.setTextColor(ContextCompat.getColor(textView.context, color))
    }

    fun setHintColor(textView: TextView, @ColorRes color: Int) {
        textView.setHintTextColor(ContextCompat.getColor(textView.context, color))
    }

    fun setTextSize(textView: TextView, @DimenRes dimen: Int) {
        // getDimension gives unrounded pixels, and COMPLEX_UNIT_PX keeps setTextSize from scaling
        // them again by density or font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.resources.getDimension(dimen))
    }

    fun setTextViewGravity(textView: TextView, gravity: Int) {
        textView.gravity = gravity
    }

    fun setBoldText(textView: TextView) {
        // Passing the current typeface keeps its family and changes only the style.
        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    fun setItalicText(textView: TextView) {
        textView.setTypeface(textView.typeface, Typeface.ITALIC)
    }

    fun setMaxNumberOfLines(textView: TextView, lines: Int) {
        textView.maxLines = lines
        // Text past the last allowed line is cut with an ellipsis at its end rather than clipped.
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    fun setMaxLength(textView: TextView, length: Int) {
        // Replaces any filters the view had with this single cap; text longer than length, typed
        // or set, is cut to it.
        textView.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setTextViewBackgroundColor(textView: TextView, @ColorRes color: Int) {
        textView.setBackgroundColor(ContextCompat.getColor(textView.context, color))
    }

    fun setTextViewBackgroundResource(textView: TextView, @DrawableRes drawable: Int) {
        textView.setBackgroundResource(drawable)
    }

    fun setTextViewMinimumHeight(textView: TextView, @DimenRes dimen: Int) {
        textView.minHeight = getSizeFromDimen(textView.context, dimen)
    }

    fun showHtmlOnTextView(textView: TextView, html: String) {
        // FROM_HTML_MODE_LEGACY separates block elements such as paragraphs with two newlines.
        textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun setTintOnImageView(imageView: ImageView, @ColorRes color: Int) {
        // A plain colour filter uses SRC_ATOP, so every opaque pixel of the image takes the colour
        // and transparent ones stay clear.
        imageView.setColorFilter(ContextCompat.getColor(imageView.context, color))
    }

    fun setViewFocusable(view: View, focusable: Boolean) {
        // Both flags move together, so the view takes focus from keys and touch alike, or from
        // neither.
        view.isFocusable = focusable
        view.isFocusableInTouchMode = focusable
    }

    fun setPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        view.setPadding(left, top, right, bottom)
    }

    fun setPaddingLeft(view: View, left: Int) {
        // View only sets all four paddings at once, so each single-side setter passes the other
        // three current values back unchanged.
        view.setPadding(left, view.paddingTop, view.paddingRight, view.paddingBottom)
    }

    fun setPaddingTop(view: View, top: Int) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    fun setPaddingRight(view: View, right: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, right, view.paddingBottom)
    }

    fun setPaddingBottom(view: View, bottom: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }

    /**
     * Only views whose parent gives margin layout params get the margin.
     */
    fun setMarginRight(view: View, margin: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.rightMargin = margin
            // Assigning the params back makes the view lay out again; changing the field alone
            // would not show until some other layout pass.
            view.layoutParams = it
        }
    }

    fun setMarginTop(view: View, margin: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = margin
            view.layoutParams = it
        }
    }

    /**
     * Sets the gravity of the view inside its LinearLayout or FrameLayout parent.
     */
    fun setViewGravity(view: View, gravity: Int) {
        // Params of other parents have no gravity field, so the view stays where it is but is
        // still asked to lay out again.
        when (val params = view.layoutParams) {
            is LinearLayout.LayoutParams -> params.gravity = gravity
            is FrameLayout.LayoutParams -> params.gravity = gravity
        }
        view.requestLayout()
    }

    /**
     * Height comes before width here, in pixels or MATCH_PARENT and WRAP_CONTENT.
     */
    fun setHeightWidth(height: Int, width: Int, view: View) {
        // A view with no params yet gets plain ViewGroup.LayoutParams, which a parent may convert
        // to its own type when the view is added.
        val params = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
        params.height = height
        params.width = width
        view.layoutParams = params
    }

    fun getInflater(context: Context): LayoutInflater = LayoutInflater.from(context)

    fun inflateView(context: Context, @LayoutRes layout: Int, parent: ViewGroup?): View =
        inflateView(getInflater(context), layout, parent)

    /**
     * The parent only supplies the layout params; the view is not attached to it.
     */
    fun inflateView(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup?): View =
        inflater.inflate(layout, parent, false)

    /**
     * Width and height of the screen in pixels, in that order.
     */
    fun getScreenSize(activity: Activity): IntArray {
        val metrics = activity.resources.displayMetrics
        // Read from the activity's current resources, so the two values swap when the screen
        // turns.
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    fun linearRecyclerLayoutManager(recyclerView: RecyclerView, horizontal: Boolean) {
        // The final false lays items out from the start rather than reversed.
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.context,
            if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
            false
        )
    }

    fun changeProgressColor(progressBar: ProgressBar, @ColorRes color: Int) {
        val tint = ColorStateList.valueOf(ContextCompat.getColor(progressBar.context, color))
        // One tint covers both the indeterminate spinner and the determinate progress, so the bar
        // has the colour in either mode.
        progressBar.indeterminateTintList = tint
        progressBar.progressTintList = tint
    }

    fun getRelativeLayout(context: Context): RelativeLayout = RelativeLayout(context)

    fun alignCenterHorizontal(params: RelativeLayout.LayoutParams, view: View) {
        // The rule only has effect when the view's parent is a RelativeLayout; assigning the
        // params back applies it.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        view.layoutParams = params
    }

    companion object {
        /**
         * Runs the action on the main thread after the delay.
         */
        fun executeHandler(actionPerformer: ActionPerformer, delayMillis: Long) {
            // A new main-looper Handler is made each call and not kept, so the posted action
            // cannot be removed afterwards; a delay of 0 still queues it behind the current
            // message.
            Handler(Looper.getMainLooper()).postDelayed({ actionPerformer.perform() }, delayMillis)
        }

        /**
         * Sets the title again from the page's manifest label, so it follows the current
         * language.
         */
        fun resetActivityTitle(activity: Activity) {
            try {
                // labelRes is 0 when the manifest gives the page no label or a literal one, and
                // then the title is left as it is.
                val labelRes = activity.packageManager.getActivityInfo(activity.componentName, 0).labelRes
                if (labelRes != 0) activity.setTitle(labelRes)
            } catch (e: PackageManager.NameNotFoundException) {
                // No manifest entry: the title stays as it is.
            }
        }
    }
}
