package com.syvolor.common.transition

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.syvolor.values.AndroidAPI

class Transitions {
    fun startTransition(view: View, @AnimRes anim: Int) {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, anim))
    }

    /**
     * Puts a ripple of the given colour over the view, drawn over the content drawable (0 for
     * none) and bounded by the mask drawable (0 for none). Views get a foreground from API 23.
     */
    fun setForegroundOnView(view: View, @DrawableRes content: Int, @ColorInt rippleColor: Int, @DrawableRes mask: Int) {
        if (!AndroidAPI.IS_ABOVE_LOLLIPOP_2) return
        val context = view.context
        view.foreground = RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            if (content != 0) ContextCompat.getDrawable(context, content) else null,
            if (mask != 0) ContextCompat.getDrawable(context, mask) else null
        )
    }

    /**
     * Each child runs the animation, lasting the given milliseconds.
     */
    fun getLayoutAnimationController(context: Context, @AnimRes anim: Int, duration: Long): LayoutAnimationController {
        val animation = AnimationUtils.loadAnimation(context, anim)
        animation.duration = duration
        return LayoutAnimationController(animation)
    }
}
