// Stand-in for YouTubePlayerView of the YouTube Android Player API (not served): an empty frame.
package com.google.android.youtube.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class YouTubePlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    YouTubePlayer.Provider {
    val player = YouTubePlayer()

    /**
     * Always succeeds, reported on the main looper as the real service would.
     */
    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationSuccess(this, player, false) }
    }
}
