/*
 * Plays a YouTube video passed in the launching intent, shows its title with share and star
 * actions, and lists suggested videos under the player. onCreate reads AppData, gives the three
 * banner slots their configs, sets up the suggestion list and then reads the intent extras.
 * loadData stores the video fields, starts player initialization and fills the info panel. Once
 * initialization succeeds, playVideo loads the video and fills the suggestions once, and a tap on
 * a suggestion goes through loadLocalVideo back into playVideo. Back is held until initialization
 * reports; it leaves fullscreen first, otherwise it clears the list, resets CacheList and finishes
 * with RESULT_OK.
 */
package com.syvolor.vs.page

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.ui.AdSupportYoutubeActivity
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.InterstitialAdObjectProvider
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.listener.RapidOnClickListener
import com.syvolor.common.util.RapidClickShield
import com.syvolor.common.util.RecyclerViewUtil
import com.syvolor.common.util.SystemCalls
import com.syvolor.vs.adp.VideoAdapter
import com.syvolor.vs.model.VideoListModel
import com.syvolor.vs.model.VideoModel
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.CacheList
import com.syvolor.vs.util.DialogBox
import com.syvolor.vs.util.getApp
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayer.ErrorReason
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle
import com.google.android.youtube.player.YouTubePlayer.PlaylistEventListener
import com.google.android.youtube.player.YouTubePlayer.Provider
import com.google.android.youtube.player.YouTubePlayerView
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import java.util.ArrayList

/**
 * The activity is its own YouTube initialization listener and player state listener, so the player
 * callbacks further down arrive on this instance.
 */
class PlayerActivity : AdSupportYoutubeActivity(), OnInitializedListener, PlayerStateChangeListener,
    RapidOnClickListener {

    /**
     * Banner holders stay null until the callbacks in initAdLayouts store them. Every use goes
     * through ?., so a slot that was never built is skipped.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    private var ad3: BannerAdObjectProvider? = null
    /**
     * Interstitial holders are set only by the callbackProvider lambdas in initInterstitialAd1/2
     * and set back to null on error or dismissal, so a finished ad is not used again.
     */
    private var interstitial_play_i_1: InterstitialAdObjectProvider? = null
    private var interstitial_addfav_i_2: InterstitialAdObjectProvider? = null
    private lateinit var appData: AppData
    /**
     * Set only in onInitializationSuccess. It stays null when initialization fails, and playVideo
     * then skips playback.
     */
    private var player: YouTubePlayer? = null
    /**
     * The recovery dialog in onInitializationFailure and the check in onActivityResult share this
     * request code.
     */
    private val RECOVERY_DIALOG_REQUEST = 1
    private lateinit var youTubeView: YouTubePlayerView
    private lateinit var progress: ProgressBar
    private lateinit var extraList: RecyclerView
    private var adp: VideoAdapter? = null
    /**
     * Null means neither initialization callback has run yet, and onBackPressed ignores back until
     * one of them sets it to true. It is never set to false.
     */
    private var isInitializationComplete: Boolean? = null
    private val systemCalls: SystemCalls = SystemCalls()
    private val recyclerViewUtil = RecyclerViewUtil()
    /**
     * Follows the player's fullscreen state through the listener set in onInitializationSuccess.
     * handlePlayerBackPress clears it.
     */
    private var isFullScreen = false
    /**
     * videoUrl holds a bare YouTube video id: it is passed to loadVideo and appended to the shared
     * link text.
     */
    internal var videoUrl = ""
    internal var videoName = ""
    private var videoDuration = ""
    private var videoThumb = ""
    /**
     * Never reset, so suggestions are added at most once for each instance of this activity.
     */
    private var playListPrepared = false

    /**
     * Returns null before initialization succeeds, or for good if it failed.
     */
    fun getPlayer(): YouTubePlayer? {
        return player
    }

    /**
     * appData must be assigned before the banner and control setup, which both read it. getData
     * runs last because loadData needs the views found in initControl.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_player)
        getApp()
            .let {
                appData = it.appData
            }

        prepareBannerAd1(appData.ad_play_b_1)
        prepareBannerAd2(appData.ad_play_b_2)
        prepareBannerAd3(appData.ad_play_b_3)

        // The 2000 ms gap is set before any adapter or player callback can reach onClick.
        RapidClickShield.gapMilli(2000L)
        initControl()
        getData()
    }

    /**
     * The snap helper is attached only when fast scrolling is off; it aligns each fling to an
     * item's top edge. The adapter's item callback feeds loadLocalVideo, so a tapped suggestion
     * plays in this same player.
     */
    private fun initControl() {
        progress = findViewById(R.id.x_progress)
        tools.changeProgressColor(progress, R.color.c_sheet_progress_1)
        extraList = findViewById(R.id.x_extra_items)
        if (!appData.fastScroll) {
            GravitySnapHelper(Gravity.TOP)
                .attachToRecyclerView(extraList)
        }
        tools.linearRecyclerLayoutManager(extraList, false)
        extraList.itemAnimator = DefaultItemAnimator()
        adp = VideoAdapter(this, tools) { listModel -> loadLocalVideo(listModel) }
        extraList.adapter = adp
    }

    /**
     * Every extra defaults to an empty string, and those empty strings decide visibility in
     * initInfo. With no extras bundle at all, loadData is never called and the player is never
     * initialized.
     */
    private fun getData() {
        val extras = intent.extras
        if (extras != null) {
            val videoId = extras.getString("Data", "")
            val title = extras.getString("Title", "")
            val duration = extras.getString("Duration", "")
            val thumb = extras.getString("T", "")
            loadData(videoId, title, duration, thumb)
        }
    }

    /**
     * The fields are stored before initContent because the later initialization callback reads
     * videoUrl, and initInfo reads all four.
     */
    private fun loadData(videoId: String, title: String, duration: String, thumb: String) {
        videoUrl = videoId
        videoName = title
        videoDuration = duration
        videoThumb = thumb
        initContent()
        initInfo()
    }

    private fun initContent() {
        youTubeView = findViewById(R.id.x_youtube_view)
        try {
            // The outcome arrives later through onInitializationSuccess or
            // onInitializationFailure, so playback starts there and not here. An exception thrown
            // by initialize itself is ignored.
            youTubeView.initialize(appData.youtubeKey, this)
        } catch (_: Exception) {

        }
    }

    private fun prepareSuggestionList() {
        // playVideo calls this on every branch and on every pick from the list, so the flag keeps
        // the suggestions from being added more than once per screen.
        if (playListPrepared) return
        playListPrepared = true
        showCache()
    }

    private fun showCache() {
        // fall back to the stored list when nothing is cached
        val cachedItems = CacheList.instance.currentList
        loadCacheItems(if (cachedItems == null || cachedItems.isEmpty()) DialogBox.getList(this) else cachedItems)
    }

    /**
     * Visibility follows which fields are empty. For example, name "Song" with id "" sets the
     * title and hides share, leaving the panel and star as they were before; an empty name hides
     * the whole panel. Because loadLocalVideo calls this again, the listeners are replaced on each
     * pick.
     */
    private fun initInfo() {
        if (videoName != "" && videoUrl != "") {
            findViewById<View>(R.id.x_info_container)
                .visibility = View.VISIBLE
        }

        if (videoName != "") {
            val title: TextView = findViewById(R.id.x_title)
            tools.setTextSize(title, R.dimen.dimen_14_dp)
            tools.setTextColor(title, R.color.c_sheet_text_1)
            tools.setMaxNumberOfLines(title, 2)
            title.text = videoName
        } else {
            findViewById<View>(R.id.x_info_container)
                .visibility = View.GONE
        }

        if (videoUrl != "" && videoName != "") {
            // share
            val share: ImageView = findViewById(R.id.x_share)
            share.visibility = View.VISIBLE
            share.setImageResource(R.mipmap.i_share)
            tools.setTintOnImageView(share, R.color.c_sheet_image_tint_1)
            // The lambda reads the fields when it is tapped, so after loadLocalVideo it shares the
            // newly picked video.
            share.setOnClickListener {
                getApp().let { app ->
                    val listModel = VideoListModel(videoName, videoUrl, videoDuration, videoThumb)
                    // performShare is given the thumbnail for the current video and hands back a
                    // uri, which goes to shareOption.share together with the link text and the
                    // package name.
                    app.calls.performShare(this, app.downloader, listModel.getThumbnail(appData)) { uri ->
                        app.shareOption.share(
                            this,
                            getString(R.string.s_choose_one),
                            getString(R.string.s_app_name),
                            videoName,
                            "https://www.videoshare.example/video/$videoUrl\n\n${getString(R.string.s_hash_sharing_content)}\n${getString(R.string.s_sharing_content)}\n",
                            getString(R.string.s_download_now),
                            getString(R.string.s_app_link),
                            "com.syvolor.bhojpuribhajan",
                            uri
                        )
                    }
                }
            }

            // add star
            val starred: ImageView = findViewById(R.id.x_star)
            starred.visibility = View.VISIBLE
            starred.setImageResource(R.drawable.v_starred)
            tools.setTintOnImageView(starred, R.color.c_sheet_image_tint_1)
            // The model is built at tap time from the current fields, so the star popup always
            // acts on the video now shown.
            starred.setOnClickListener {
                val listModel = VideoListModel(videoName, videoUrl, videoDuration, videoThumb)
                DialogBox.performStarPopup(this, tools, listModel)
            }

        } else {
            findViewById<View>(R.id.x_share)
                .visibility = View.GONE
        }
    }

    /**
     * After the recovery dialog returns, initialization is tried again with the same key whatever
     * the result code is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == RECOVERY_DIALOG_REQUEST)
                initContent()
        } catch (_: Exception) {

        }
    }

    /**
     * When wasRestored is true the player has kept its own state, so no video is loaded and the
     * style and fullscreen listener are not set again.
     */
    override
    fun onInitializationSuccess(
        provider: Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        try {
            this.player = player
            if (!wasRestored) {
                if (videoUrl != "") playVideo(videoUrl)
                player.setPlayerStyle(PlayerStyle.DEFAULT)
                player.setOnFullscreenListener { fullScreen -> isFullScreen = fullScreen }
            }
        } catch (_: Exception) {

        }
        // This is set outside the try, so back is unlocked even if loading or styling throws.
        this.isInitializationComplete = true
    }

    override
    fun onInitializationFailure(
        provider: Provider,
        errorReason: YouTubeInitializationResult
    ) {
        // A recoverable error shows a dialog whose result comes back to onActivityResult under
        // RECOVERY_DIALOG_REQUEST. Other errors only show a toast, and player stays null.
        if (errorReason.isUserRecoverableError) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST)
                .show()
        } else {
            Toast.makeText(
                this,
                getString(R.string.s_error_player),
                Toast.LENGTH_LONG
            ).show()
        }
        this.isInitializationComplete = true
    }

    override
    fun onAdStarted() {
    }

    override
    fun onError(reason: ErrorReason) {
    }

    override
    /**
     * A null-view click goes through onClick; bindClick below is what prepares the play
     * interstitial.
     */
    fun onLoaded(videoId: String) {
        onClick(null)
    }

    override
    fun onLoading() {
    }

    /**
     * Called when the video has ended.
     */
    override
    fun onVideoEnded() {
        // Sends the same null-view click as onLoaded, so both loading and ending a video reach the
        // rapid-click path.
        onClick(null)
    }

    override
    fun onVideoStarted() {
    }

    /**
     * Prepares the add-favourite interstitial from ad_addfav_i_2's valid ad object, which may be
     * null.
     */
    fun showInterstitialAd() {
        prepareInterstitialAd2(appData.ad_addfav_i_2.validAdObject)
    }

    public override fun onPause() {
        try {
            // The player is paused before super.onPause so playback does not go on behind another
            // screen.
            if (player != null) player!!.pause()
        } catch (_: Exception) {

        }
        super.onPause()
    }

    fun loadLocalVideo(listModel: VideoListModel) {
        // Fields are set before playVideo and initInfo because both read them.
        videoName = listModel.videoName
        videoUrl = listModel.videoUrl
        videoDuration = listModel.videoDuration
        videoThumb = listModel.videoThumb
        playVideo(videoUrl)
        initInfo()
    }

    /**
     * checkAccess must pass for the YouTube app, and the player and id must both be present,
     * before playback begins. Before loadVideo, CacheList builds a session playlist for this
     * player, capped at activePlayListLimit.
     */
    private fun playVideo(videoId: String?) {
        // youtube app check
        val youtubeApp = getString(R.string.s_app_youtube)
        val status = systemCalls.checkAccess(this, systemCalls.YOUTUBE_APP, youtubeApp, true)
        when {
            status && player != null && videoId != null -> {
                CacheList.instance
                    .buildSessionStateAndReturnPlayList(this, player!!, appData.activePlayListLimit)
                // play video
                player!!.loadVideo(videoId)
                // The fields are not updated on playlist next or previous. Hiding the info panel
                // keeps it from showing the earlier video's title and share target.
                player!!.setPlaylistEventListener(object : PlaylistEventListener {
                    override
                    fun onPrevious() {
                        findViewById<View>(R.id.x_info_container)
                            .visibility = View.GONE
                    }

                    override
                    fun onNext() {
                        findViewById<View>(R.id.x_info_container)
                            .visibility = View.GONE
                    }

                    override
                    fun onPlaylistEnded() {
                    }
                })
                // Registering this activity as the state listener is what delivers onLoaded and
                // onVideoEnded.
                player!!.setPlayerStateChangeListener(this)
                prepareSuggestionList()
            }

            // When the check fails or the player or id is missing, only the suggestions are
            // filled, so the list still appears without playback.
            !status -> prepareSuggestionList()

            else -> prepareSuggestionList()
        }

        // handle orientation change
        val config = resources.configuration
        // Passes the current configuration to onConfigurationChanged, which here only calls super.
        onConfigurationChanged(config)
    }

    /**
     * Returns true only when it left fullscreen. The first back leaves fullscreen, and a second
     * back leaves the screen.
     */
    private fun handlePlayerBackPress(): Boolean {
        var handled = false
        if (isFullScreen) {
            player?.setFullscreen(false)
            isFullScreen = false
            handled = true
        }
        return handled
    }

    public override
    fun onBackPressed() {
        // Back is ignored while the progress bar is visible.
        if (progress.visibility == View.VISIBLE) {
            return
        }

        if (isInitializationComplete == null) {
            return
        }

        if (!handlePlayerBackPress()) {
            try {
                // With imageHolderElseYouTubeHolder set, the adapter is dropped and the reset runs
                // on the next loop pass via post. Otherwise thumbnail loaders are released first
                // and the reset waits 500 ms.
                if (appData.imageHolderElseYouTubeHolder) {
                    extraList.removeAllViewsInLayout()
                    extraList.adapter = null
                    extraList.post { resetCacheAndBackPress() }
                } else {
                    // release thumbnail loaders
                    val childCount = extraList.childCount
                    // childCount counts only the views now laid out, so only loaders of visible
                    // holders are released here.
                    for (i in 0 until childCount) {
                        val holder = extraList.getChildViewHolder(
                            extraList.getChildAt(
                                i
                            )
                        )
                        if (holder is VideoAdapter.VideoHolder) {
                            val loader = holder.loader
                            if (loader != null) loader.release()
                        }
                    }
                    adp?.softClear()
                    extraList.removeAllViewsInLayout()
                    extraList.adapter = null
                    extraList.postDelayed({ resetCacheAndBackPress() }, 500)
                }
            } catch (_: Exception) {
                // If any teardown step throws, the reset and exit run at once, so back still
                // works.
                resetCacheAndBackPress()
            }
        }
    }

    /**
     * CacheList.instance outlives this activity, so it is reset before leaving the screen.
     */
    private fun resetCacheAndBackPress() {
        CacheList.instance
            .reset()
        performBackPress()
    }

    private fun performBackPress() {
        setResult(Activity.RESULT_OK)
        // Calls the base onBackPressed directly, which skips this class's override and its guards.
        super.onBackPressed()
    }

    private fun loadCacheItems(list: ArrayList<VideoListModel>?) {
        // Items are added 500 ms later, and only if the activity is not finishing, so a quick back
        // does not fill a list being torn down. The whole list goes in as one VideoModel whose
        // first argument is 0.
        extraList.postDelayed({
            if (!isFinishing && list != null) {
                adp?.addItems(VideoModel(0, list))
            }
        }, 500)
    }

    override
    fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
    }

    override
    /**
     * Test-suite mode comes from AppData.AdTestMode and the id from a string resource, and both go
     * to onIronSourceInitialise.
     */
    fun buildIronSourceConfig() {
        val testMode = AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode
        val isId = getString(R.string.s_is_id)
        onIronSourceInitialise(testMode, isId)
    }

    override
    fun initAdLayouts() {
        // Each slot gets its holder, container view and config, plus a style looked up from the
        // config's ad size. The lambda writes the built holder back to the field, because the
        // function only receives the field's current value.
        buildUninitializedAdObjectForValidAdvertiser(
            ad1, findViewById(R.id.x_ad_body_1), tools,
            appData.ad_play_b_1, appData.getAdStyle(appData.ad_play_b_1.adSize)
        )
        { t: BannerAdObjectProvider -> ad1 = t }
        buildUninitializedAdObjectForValidAdvertiser(
            ad2, findViewById(R.id.x_ad_body_2), tools,
            appData.ad_play_b_2, appData.getAdStyle(appData.ad_play_b_2.adSize)
        )
        { t: BannerAdObjectProvider -> ad2 = t }
        buildUninitializedAdObjectForValidAdvertiser(
            ad3, findViewById(R.id.x_ad_body_3), tools,
            appData.ad_play_b_3, appData.getAdStyle(appData.ad_play_b_3.adSize)
        )
        { t: BannerAdObjectProvider -> ad3 = t }
    }

    override
    /**
     * The ad loads only when canLoadAdNow allows it and an advertiser is set; otherwise the
     * holder's layout is hidden. Load and error both record the current time in the slot's timer
     * counter, so a failed load is timed the same as a success.
     */
    fun postStartServingBannerAd1() {
        ad1?.apply {
            if (appData.ad_play_b_1.canLoadAdNow()) {
                val advertiser = appData.ad_play_b_1.advertiser
                if (advertiser != null) {
                    val isTesting = appData.isTestingAd(advertiser)
                    setAdView(
                        AdProvider.getBannerAd(isTesting,
                            appData.ad_play_b_1.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this@PlayerActivity,
                            advertiser,
                            object : BannerAdsListener {
                                override fun onLoggingImpression() {
                                }

                                override fun onLoaded() {
                                    appData.ad_play_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(errorCode: String, errorMessage: String) {
                                    appData.ad_play_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }
                            }, this, appData.ad_play_b_1))
                } else {
                    hideLayout(true)
                }
            } else {
                hideLayout(true)
            }
        }
    }

    override
    /**
     * Same flow as slot 1, using ad2 and the ad_play_b_2 config.
     */
    fun postStartServingBannerAd2() {
        ad2?.apply {
            if (appData.ad_play_b_2.canLoadAdNow()) {
                val advertiser = appData.ad_play_b_2.advertiser
                if (advertiser != null) {
                    val isTesting = appData.isTestingAd(advertiser)
                    setAdView(
                        AdProvider.getBannerAd(isTesting,
                            appData.ad_play_b_2.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this@PlayerActivity,
                            advertiser,
                            object : BannerAdsListener {
                                override fun onLoggingImpression() {
                                }

                                override fun onLoaded() {
                                    appData.ad_play_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(errorCode: String, errorMessage: String) {
                                    appData.ad_play_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }
                            }, this, appData.ad_play_b_2))
                } else {
                    hideLayout(true)
                }
            } else {
                hideLayout(true)
            }
        }
    }

    override
    /**
     * Same flow as slot 1, using ad3 and the ad_play_b_3 config.
     */
    fun postStartServingBannerAd3() {
        ad3?.apply {
            if (appData.ad_play_b_3.canLoadAdNow()) {
                val advertiser = appData.ad_play_b_3.advertiser
                if (advertiser != null) {
                    val isTesting = appData.isTestingAd(advertiser)
                    setAdView(
                        AdProvider.getBannerAd(isTesting,
                            appData.ad_play_b_3.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this@PlayerActivity,
                            advertiser,
                            object : BannerAdsListener {
                                override fun onLoggingImpression() {
                                }

                                override fun onLoaded() {
                                    appData.ad_play_b_3.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(errorCode: String, errorMessage: String) {
                                    appData.ad_play_b_3.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }
                            }, this, appData.ad_play_b_3))
                } else {
                    hideLayout(true)
                }
            } else {
                hideLayout(true)
            }
        }
    }

    override
    /**
     * Stops all three banner slots; any slot still null is skipped.
     */
    fun stopServingBanner() {
        ad1?.stopBanner()
        ad2?.stopBanner()
        ad3?.stopBanner()
    }

    override
    fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
        ad3?.destroyBanner()
    }

    override
    /**
     * Destroys both interstitials if they exist. The holders are not set to null here.
     */
    fun destroyServingInterstitial() {
        interstitial_play_i_1?.destroyInterstitial()
        interstitial_addfav_i_2?.destroyInterstitial()
    }

    override
    fun destroyServingReward() {
    }

    override
    /**
     * validAdObject may be null, and canLoadAdNow and a non-null advertiser must both hold. The
     * holder comes from callbackProvider, not from a return value. checkAndResetPerDayLimit gets
     * true on load and false on error, and the player is paused while the ad shows.
     */
    fun initInterstitialAd1() {
        appData.ad_play_i_1.validAdObject?.apply {
            if (canLoadAdNow()) {
                advertiser?.apply {
                    // Inside advertiser?.apply, this refers to the advertiser, so the activity's
                    // appData must be reached through this@PlayerActivity.
                    val isTesting = this@PlayerActivity.appData.isTestingAd(this)
                    AdProvider.getInterstitialAd(isTesting,
                        placementId,
                        getString(R.string.s_fb_ad_qa),
                        this@PlayerActivity,
                        this,
                        object : InterstitialAdsListener {
                            override fun onLoggingImpression() {
                            }

                            override fun onLoaded() {
                                checkAndResetPerDayLimit(true)
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                checkAndResetPerDayLimit(false)
                                interstitial_play_i_1?.destroyInterstitial()
                                interstitial_play_i_1 = null
                            }

                            override fun onClicked() {
                            }

                            override fun onDisplayed() {
                                player?.pause()
                            }

                            override fun onDismissed() {
                                interstitial_play_i_1?.destroyInterstitial()
                                interstitial_play_i_1 = null
                            }
                        }, "Player",
                        "play_i_1", callbackProvider = InterstitialAdCallbackProvider
                        { adObject, adObjectListener ->
                            interstitial_play_i_1 = InterstitialAdObjectProvider(
                                adObject,
                                adObjectListener
                            )
                        })
                }
            }
        }
    }

    override
    /**
     * Same flow as initInterstitialAd1, using ad_addfav_i_2 and its holder, except that the player
     * is not paused when the ad is displayed.
     */
    fun initInterstitialAd2() {
        appData.ad_addfav_i_2.validAdObject?.apply {
            if (canLoadAdNow()) {
                advertiser?.apply {
                    val isTesting = this@PlayerActivity.appData.isTestingAd(this)
                    AdProvider.getInterstitialAd(isTesting,
                        placementId,
                        getString(R.string.s_fb_ad_qa),
                        this@PlayerActivity,
                        this,
                        object : InterstitialAdsListener {
                            override fun onLoggingImpression() {
                            }

                            override fun onLoaded() {
                                checkAndResetPerDayLimit(true)
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                checkAndResetPerDayLimit(false)
                                interstitial_addfav_i_2?.destroyInterstitial()
                                interstitial_addfav_i_2 = null
                            }

                            override fun onClicked() {
                            }

                            override fun onDisplayed() {
                            }

                            override fun onDismissed() {
                                interstitial_addfav_i_2?.destroyInterstitial()
                                interstitial_addfav_i_2 = null
                            }
                        }, "Player",
                        "addfav_i_2", callbackProvider = InterstitialAdCallbackProvider
                        { adObject, adObjectListener ->
                            interstitial_addfav_i_2 = InterstitialAdObjectProvider(
                                adObject,
                                adObjectListener
                            )
                        })
                }
            }
        }
    }

    override
    fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch is reported to DetectTouchUtils under the YouTube player package name, then
        // dispatched as usual.
        DetectTouchUtils.activityOnTouch("com.google.android.youtube.player", me)
        return super.dispatchTouchEvent(me)
    }

    override fun showStartIoInterstitialAdOnBackPress(): Boolean = false

    override
    fun onException(e: Throwable?) {
        // Non-null throwables are recorded in Crashlytics as non-fatal exceptions; null is
        // ignored.
        if (e != null) {
            val crashlytics = Firebase.crashlytics
            crashlytics.recordException(e)
        }
    }

    override
    fun onClick(view: View?) {
        // Delegates to RapidOnClickListener's own onClick; the player callbacks reach this with a
        // null view.
        super<RapidOnClickListener>.onClick(view)
    }

    override
    fun bindClick(view: View?) {
        // The view is ignored; this prepares the play interstitial from ad_play_i_1's valid ad
        // object.
        prepareInterstitialAd1(appData.ad_play_i_1.validAdObject)
    }
}
