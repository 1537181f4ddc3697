package com.syvolor.common.lib

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * Loads images through Glide; placeholder (0 for none) shows while loading and on failure.
 */
class GlideImageLoader(private val context: Context, @DrawableRes private val placeholder: Int) {
    fun loadImages(imageView: ImageView?, url: String?) {
        if (imageView == null) return
        var request = Glide.with(context).load(url)
        if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
        request.into(imageView)
    }
}
