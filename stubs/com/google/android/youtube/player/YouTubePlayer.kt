// Stand-in for YouTubePlayer of the YouTube Android Player API (not served): keeps what it is told.
package com.google.android.youtube.player

/**
 * Plays nothing; it keeps the ids given to load or cue, its listeners, and its play, pause and
 * full-screen state.
 */
class YouTubePlayer internal constructor() {
    var videoId: String? = null
        private set
    var cuedVideoIds: List<String> = emptyList()
        private set
    var playing = false
        private set
    var inFullscreen = false
        private set
    var style: PlayerStyle? = null
        private set
    var fullscreenListener: OnFullscreenListener? = null
        private set
    var stateChangeListener: PlayerStateChangeListener? = null
        private set
    var playlistListener: PlaylistEventListener? = null
        private set

    /**
     * Unlike the real player, which reports loading and playback to its PlayerStateChangeListener,
     * this stub only records the id and sets playing. No method here ever calls the state-change
     * or playlist listeners, so code waiting on onLoaded, onVideoStarted or onVideoEnded never
     * runs.
     */
    fun loadVideo(videoId: String) {
        this.videoId = videoId
        playing = true
    }

    fun cueVideos(videoIds: List<String>) {
        cuedVideoIds = ArrayList(videoIds)
    }

    fun play() {
        playing = true
    }

    fun pause() {
        playing = false
    }

    /**
     * A change is reported to the full-screen listener.
     */
    fun setFullscreen(fullscreen: Boolean) {
        if (inFullscreen == fullscreen) return
        inFullscreen = fullscreen
        fullscreenListener?.onFullscreen(fullscreen)
    }

    fun setPlayerStyle(style: PlayerStyle) {
        this.style = style
    }

    fun setOnFullscreenListener(listener: OnFullscreenListener) {
        fullscreenListener = listener
    }

    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener) {
        stateChangeListener = listener
    }

    fun setPlaylistEventListener(listener: PlaylistEventListener) {
        playlistListener = listener
    }

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, errorReason: YouTubeInitializationResult)
    }

    fun interface OnFullscreenListener {
        fun onFullscreen(fullscreen: Boolean)
    }

    interface PlayerStateChangeListener {
        fun onLoading()
        fun onLoaded(videoId: String)
        fun onAdStarted()
        fun onVideoStarted()
        fun onVideoEnded()
        fun onError(reason: ErrorReason)
    }

    interface PlaylistEventListener {
        fun onPrevious()
        fun onNext()
        fun onPlaylistEnded()
    }

    enum class PlayerStyle { DEFAULT }

    enum class ErrorReason
}
