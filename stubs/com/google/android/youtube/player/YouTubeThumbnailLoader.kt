// Stand-in for YouTubeThumbnailLoader of the YouTube Android Player API (not served).
package com.google.android.youtube.player

import android.os.Handler
import android.os.Looper

/**
 * Reports each video's thumbnail as loaded (the view keeps its image), unless released first.
 */
class YouTubeThumbnailLoader internal constructor(private val view: YouTubeThumbnailView) {
    private var listener: OnThumbnailLoadedListener? = null
    private var released = false

    fun setVideo(videoId: String) {
        Handler(Looper.getMainLooper()).post {
            if (!released) listener?.onThumbnailLoaded(view, videoId)
        }
    }

    fun setOnThumbnailLoadedListener(listener: OnThumbnailLoadedListener) {
        this.listener = listener
    }

    fun release() {
        released = true
    }

    interface OnThumbnailLoadedListener {
        fun onThumbnailLoaded(thumbnail: YouTubeThumbnailView, videoId: String)
        fun onThumbnailError(thumbnail: YouTubeThumbnailView, reason: ErrorReason)
    }

    enum class ErrorReason
}
