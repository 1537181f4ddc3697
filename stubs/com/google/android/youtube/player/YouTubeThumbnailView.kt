// Stand-in for YouTubeThumbnailView of the YouTube Android Player API (not served): a plain ImageView.
package com.google.android.youtube.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

class YouTubeThumbnailView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    /**
     * Always succeeds, reported on the main looper, with a new loader for this view.
     */
    fun initialize(developerKey: String, listener: OnInitializedListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onInitializationSuccess(this, YouTubeThumbnailLoader(this))
        }
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(view: YouTubeThumbnailView, loader: YouTubeThumbnailLoader)
        fun onInitializationFailure(view: YouTubeThumbnailView, result: YouTubeInitializationResult)
    }
}
