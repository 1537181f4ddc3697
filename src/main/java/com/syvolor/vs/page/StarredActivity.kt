/*
 * Shows the user's starred videos in a RecyclerView that supports drag reordering and deletion
 * through ItemMoveCallBack, with a search box that swaps the list's adapter. It also runs three
 * banner slots and one interstitial for the screen. onCreate must run first: it loads appData and
 * prepares the banners, then builds the toolbar, the list and the search box, which every later
 * callback shares. Reorders and deletes change VideoAdapter at once, and the adapter's list goes
 * to DialogBox.writeList half a second later. A back press tears down the list, releases loaders
 * and shows a dialog ad before the activity finishes.
 */
package com.syvolor.vs.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.InterstitialAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.dir.FileUtil
import com.syvolor.common.listener.ActivityResultListener
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.toolbar.ToolbarSubContent
import com.syvolor.common.util.RecyclerViewUtil
import com.syvolor.vs.SubActivity
import com.syvolor.vs.adp.ItemMoveCallBack
import com.syvolor.vs.adp.SearchAdapter
import com.syvolor.vs.adp.VideoAdapter
import com.syvolor.vs.model.VideoListModel
import com.syvolor.vs.model.VideoModel
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.DialogBox
import com.syvolor.vs.util.ExtraList
import com.syvolor.vs.util.app
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

/**
 * Serves as the drag contract for its own ItemTouchHelper and as the activity-result listener that
 * starts interstitial preparation.
 */
class StarredActivity : SubActivity(), ItemMoveCallBack.ItemTouchHelperContract, ActivityResultListener {

    private lateinit var toolbarContent: ToolbarContent
    private lateinit var videoList: RecyclerView
    private lateinit var searchAdapter: SearchAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var searchBox: EditText

    /**
     * Progress bar from the layout. While it is visible, back presses are ignored and loadVideos
     * adds nothing, so it acts as a busy flag.
     */
    private var videoFooterView: ProgressBar? = null

    /**
     * Banner slots stay null until initAdLayouts fills them, so every use goes through a
     * null-checked call.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    private var ad3: BannerAdObjectProvider? = null
    /**
     * Holds the loaded interstitial. It is cleared after an error or a dismissal so a spent one is
     * not reused.
     */
    private var interstitial_starred_i_1: InterstitialAdObjectProvider? = null
    private lateinit var appData: AppData
    private lateinit var infoText: TextView
    private lateinit var fileUtil: FileUtil
    private lateinit var searchIcon: ImageView

    /**
     * Built at construction with this activity as the contract, so row moves, drag requests and
     * deletes come back to the overrides below. It is attached to the list in initBody.
     */
    private val touchHelper = ItemTouchHelper(ItemMoveCallBack(this))
    private val recyclerViewUtil = RecyclerViewUtil()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_starred)
        // appData must be set before anything else here, because the banner preparation and
        // initBody's fastScroll and loadVideos checks read it.
        appData = this.app.appData

        prepareBannerAd1(appData.ad_starred_b_1)
        prepareBannerAd2(appData.ad_starred_b_2)
        prepareBannerAd3(appData.ad_starred_b_3)

        initToolbar()
        initBody()
        initSearch()

        // fileUtil is only read later by onResume and onBackPressed, so creating it last is
        // enough.
        fileUtil = FileUtil(this, packageName)
    }

    private fun initToolbar() {
        toolbarContent = ToolbarContent(this, true)
        toolbarContent.setTitle(R.string.s_your_videos)

        val toolbarSubContent = ToolbarSubContent(tools)

        // addIcon returns the icon's views: index 1 is the tappable image, index 2 is hidden and
        // index 0 gets the right margin set below.
        val views: Array<View> = toolbarSubContent.addIcon(this, toolbarContent, R.drawable.v_search, 0, null)

        searchIcon = views[1] as ImageView
        tools.setTintOnImageView(searchIcon, R.color.c_sheet_image_tint_1)
        views[2].visibility = View.GONE

        // Showing and focusing the box fires its focus listener, which swaps the list to the
        // search adapter.
        searchIcon.setOnClickListener {
            searchBox.visibility = View.VISIBLE
            searchBox.requestFocus()
        }

        tools.setMarginRight(
                views[0],
                tools.getSizeFromDimen(this, R.dimen.dimen_5_dp)
        )
    }

    /**
     * Toolbar menu selections are handled by the toolbar content's back-button logic.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = toolbarContent.performBackButton(item)

    override fun onBackPressed() {
        // While the progress bar shows, the back press is swallowed, so the screen cannot be left
        // mid-load.
        if (videoFooterView != null) {
            if (videoFooterView!!.visibility == View.VISIBLE) {
                return
            }
        }

        // With the search box focused, the first back press only clears it. Losing focus restores
        // videoAdapter and hides the box, and the next press exits. The isInitialized check covers
        // a back press that arrives before initSearch has run.
        if (this::searchBox.isInitialized && searchBox.hasFocus()) {
            searchBox.setText("")
            searchBox.clearFocus()
            return
        }
        ExtraList.getInstance().reset()

        if (appData.enableAutoClearJunk) {
            fileUtil.cleanGeneralCache(this)
        }

        try {
            // Both branches detach the adapter before leaving. The image-holder branch only posts
            // the exit to the next frame. The other branch first releases each visible holder's
            // loader and clears both adapters, then waits 500 ms before exiting.
            if (appData.imageHolderElseYouTubeHolder) {
                videoList.removeAllViewsInLayout()
                videoList.adapter = null
                videoList.post {
                    performBackPress()
                }
            } else {
                val childCount = videoList.childCount
                // Only attached children are walked, so loaders of holders that are not currently
                // attached are not released here.
                for (i in 0 until childCount) {
                    val holder = videoList.getChildViewHolder(videoList.getChildAt(i))
                    if (holder is VideoAdapter.VideoHolder) {
                        if (holder.loader != null) {
                            holder.loader!!.release()
                        }
                    }
                }

                searchAdapter.clear()
                videoAdapter.clear()
                videoList.removeAllViewsInLayout()
                videoList.adapter = null

                videoList.postDelayed({
                    performBackPress()
                }, 500)
            }
        } catch (e: Exception) {
            performBackPress()
        }

    }

    /**
     * The dialog ad is shown first, and its callback calls the superclass back press. This
     * finishes the activity without re-entering the teardown above.
     */
    private fun performBackPress() {
        showDialogAd1(appData.ad_starred_d_1) {
            super.onBackPressed()
        }
    }

    private fun initBody() {
        infoText = findViewById(R.id.x_info)

        infoText.setBackgroundColor(ContextCompat.getColor(this, R.color.c_sheet_info_background_1))
        tools.setTextViewGravity(infoText, Gravity.CENTER)
        infoText.setText(R.string.s_message_for_local_videos)
        tools.setTextViewGravity(infoText, Gravity.CENTER)
        tools.setTextColor(infoText, R.color.c_sheet_text_1)
        tools.setTextSize(infoText, R.dimen.dimen_12_sp)

        val padding = tools.getSizeFromDimen(this, R.dimen.dimen_5_dp)
        tools.setPadding(infoText, padding, padding, padding, padding)

        videoList = findViewById(R.id.x_video_listview)

        // Drag and delete gestures work on the list because the shared touchHelper is attached
        // here.
        touchHelper.attachToRecyclerView(videoList)
        // Top snapping is used only when fast scroll is off.
        if (!appData.fastScroll) {
            val helper = GravitySnapHelper(Gravity.TOP)
            helper.attachToRecyclerView(videoList)
        }

        videoList.layoutManager = LinearLayoutManager(this)
        videoList.itemAnimator = DefaultItemAnimator()
        videoAdapter = VideoAdapter(this, tools)
        searchAdapter = SearchAdapter(this, tools)

        videoList.adapter = videoAdapter
        // Must be assigned before loadVideos, which adds nothing while this is null.
        videoFooterView = findViewById(R.id.x_progress_bar)

        loadVideos()
    }

    private fun addTransitionVideo() {
        recyclerViewUtil.addTransition(videoList, R.anim.a_fade_in)
    }

    private fun loadVideos() {
        // An empty list only changes the info text. A list of three entries goes into the adapter
        // as one VideoModel with id 0 holding all three.
        val list: ArrayList<VideoListModel> = DialogBox.getList(this)
        if (list.isEmpty()) {
            infoText.setText(R.string.s_you_havent_added_any_videos_in_fav_yet)
        } else {
            // Items are added only when the progress bar exists and is hidden.
            if (videoFooterView != null && videoFooterView!!.visibility == View.GONE) {
                addTransitionVideo()
                videoAdapter.addItems(VideoModel(0, list))
            }
        }
    }

    private fun initSearch() {
        searchBox = findViewById(R.id.x_search_box)

        searchBox.hint = String.format(getString(R.string.s_search_in), getString(R.string.s_favourite))
        searchBox.setText("")
        searchBox.clearFocus()
        tools.setPadding(searchBox, 0, 0, 0, 0)
        tools.setTextColor(searchBox, R.color.c_p_text_2)
        tools.setHintColor(searchBox, R.color.c_p_text_2)
        // Input is capped at 50 characters.
        tools.setMaxLength(searchBox, 50)
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString().trim()
                // Filtering starts at three trimmed characters. Typing "ab" leaves the current
                // results as they are, while "abc" replaces them with videoAdapter's matches.
                if (text.length > 2) {
                    val adapter = videoList.adapter
                    // The adapter is SearchAdapter only while the box has focus, so text set while
                    // the box is unfocused does not filter.
                    if (adapter is SearchAdapter) {
                        adapter.addItems(videoAdapter.performFilter(text))
                    }
                }
            }
        }
        searchBox.addTextChangedListener(watcher)
        // Focus alone decides which adapter the list shows. Losing focus also hides the box until
        // the toolbar icon is tapped again.
        searchBox.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                videoList.adapter = searchAdapter
            } else {
                videoList.adapter = videoAdapter
                searchBox.visibility = View.GONE
            }
        }
    }

    public override fun onResume() {
        // The cache is cleaned before the superclass resume runs, each time the screen returns,
        // when the setting is on.
        if (appData.enableAutoClearJunk) {
            fileUtil.cleanGeneralCache(this)
        }
        super.onResume()
    }

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        // The adapter moves the row at once. The write is delayed 500 ms and reads the adapter's
        // list at that moment, so each scheduled write stores the order as it stands when it
        // fires.
        videoAdapter.moveItem(fromPosition, toPosition)
        videoList.postDelayed(
                { DialogBox.writeList(this@StarredActivity, videoAdapter.getList()) },
                500
        )
    }

    override fun requestDrag(holder: RecyclerView.ViewHolder?) {
        // A null holder is ignored rather than passed to startDrag.
        if (holder != null) {
            touchHelper.startDrag(holder)
        }
    }

    override fun delete(position: Int) {
        videoAdapter.delete(position)
        videoList.postDelayed({
            DialogBox.writeList(this@StarredActivity, videoAdapter.getList())
            // The empty check runs in the delayed block after the write, so the info text changes
            // only once the last row is gone.
            if (videoAdapter.getList().isEmpty()) {
                infoText.setText(R.string.s_you_havent_added_any_videos_in_fav_yet)
            }
        }, 500)
    }

    override fun onRowSelected(holder: RecyclerView.ViewHolder?) {
        // While a row is dragged, the second child of its parent is hidden, but only when the
        // parent has exactly two children. onRowClear shows it again, and parents with any other
        // child count are left as they are.
        if (holder is VideoAdapter.CommonHolder) {
            if (holder.parent.childCount == 2) {
                val view = holder.parent.getChildAt(1)
                if (view.visibility != View.GONE) {
                    view.visibility = View.GONE
                }
            }
        }
    }

    override fun onRowClear(holder: RecyclerView.ViewHolder?) {
        if (holder is VideoAdapter.CommonHolder) {
            if (holder.parent.childCount == 2) {
                val view = holder.parent.getChildAt(1)
                if (view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Passes the IronSource test-suite flag and the id string from resources to the base
     * initialisation.
     */
    override fun buildIronSourceConfig() {
        onIronSourceInitialise(
                AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode,
                getString(R.string.s_is_id)
        )
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code combined with RESULT_OK starts interstitial preparation; other
        // results are ignored.
        if (requestCode == 502 && resultCode == Activity.RESULT_OK) {
            prepareInterstitialAd1(appData.ad_starred_i_1.validAdObject)
        }
    }

    override fun initAdLayouts() {
        // Each slot gets its own layout container and a style chosen from its configured ad size.
        // The callback stores the built object in the matching field.
        buildUninitializedAdObjectForValidAdvertiser(
                ad1,
                findViewById(R.id.x_ad_body_1),
                tools,
                appData.ad_starred_b_1,
                appData.getAdStyle(appData.ad_starred_b_1.adSize)
        ) { ad1 = it }
        buildUninitializedAdObjectForValidAdvertiser(
                ad2,
                findViewById(R.id.x_ad_body_2),
                tools,
                appData.ad_starred_b_2,
                appData.getAdStyle(appData.ad_starred_b_2.adSize)
        ) { ad2 = it }
        buildUninitializedAdObjectForValidAdvertiser(
                ad3,
                findViewById(R.id.x_ad_body_3),
                tools,
                appData.ad_starred_b_3,
                appData.getAdStyle(appData.ad_starred_b_3.adSize)
        ) { ad3 = it }
    }

    override fun postStartServingBannerAd1() {
        // Nothing happens if the slot was never built. Otherwise a banner is requested only when
        // the slot allows loading now and has an advertiser; in either other case the layout is
        // hidden.
        ad1?.let {
            if (appData.ad_starred_b_1.canLoadAdNow()) {
                val advertiser = appData.ad_starred_b_1.advertiser
                if (advertiser != null) {
                    it.adView = AdProvider.getBannerAd(
                            appData.isTestingAd(advertiser),
                            appData.ad_starred_b_1.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this,
                            advertiser,
                            object : BannerAdsListener {
                                override fun onLoaded() {
                                    // Loaded and failed requests both stamp the current time into
                                    // the slot's timer.
                                    appData.ad_starred_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(code: String, message: String) {
                                    appData.ad_starred_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {}
                                override fun onLoggingImpression() {}
                            },
                            it,
                            appData.ad_starred_b_1
                    )
                } else {
                    it.hideLayout(true)
                }
            } else {
                it.hideLayout(true)
            }
        }
    }

    override fun postStartServingBannerAd2() {
        // Same flow as slot 1, using the second banner config and its container.
        ad2?.let {
            if (appData.ad_starred_b_2.canLoadAdNow()) {
                val advertiser = appData.ad_starred_b_2.advertiser
                if (advertiser != null) {
                    it.adView = AdProvider.getBannerAd(
                            appData.isTestingAd(advertiser),
                            appData.ad_starred_b_2.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this,
                            advertiser,
                            object : BannerAdsListener {
                                override fun onLoaded() {
                                    appData.ad_starred_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(code: String, message: String) {
                                    appData.ad_starred_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {}
                                override fun onLoggingImpression() {}
                            },
                            it,
                            appData.ad_starred_b_2
                    )
                } else {
                    it.hideLayout(true)
                }
            } else {
                it.hideLayout(true)
            }
        }
    }

    override fun postStartServingBannerAd3() {
        // Same flow as slot 1, using the third banner config and its container.
        ad3?.let {
            if (appData.ad_starred_b_3.canLoadAdNow()) {
                val advertiser = appData.ad_starred_b_3.advertiser
                if (advertiser != null) {
                    it.adView = AdProvider.getBannerAd(
                            appData.isTestingAd(advertiser),
                            appData.ad_starred_b_3.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this,
                            advertiser,
                            object : BannerAdsListener {
                                override fun onLoaded() {
                                    appData.ad_starred_b_3.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(code: String, message: String) {
                                    appData.ad_starred_b_3.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {}
                                override fun onLoggingImpression() {}
                            },
                            it,
                            appData.ad_starred_b_3
                    )
                } else {
                    it.hideLayout(true)
                }
            } else {
                it.hideLayout(true)
            }
        }
    }

    override fun stopServingBanner() {
        // Slots that initAdLayouts left null are skipped.
        ad1?.stopBanner()
        ad2?.stopBanner()
        ad3?.stopBanner()
    }

    override fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
        ad3?.destroyBanner()
    }

    override fun initInterstitialAd1() {
        // Without a valid ad object, no request is made.
        val adObject = appData.ad_starred_i_1.validAdObject ?: return

        if (adObject.canLoadAdNow()) {
            val advertiser = adObject.advertiser

            if (advertiser != null) {
                AdProvider.getInterstitialAd(
                        appData.isTestingAd(advertiser),
                        adObject.placementId,
                        getString(R.string.s_fb_ad_qa),
                        this,
                        advertiser,
                        object : InterstitialAdsListener {
                            override fun onLoaded() {
                                // The per-day limit check is told whether the load succeeded: true
                                // here, false on error.
                                adObject.checkAndResetPerDayLimit(true)
                            }

                            override fun onError(code: String, message: String) {
                                adObject.checkAndResetPerDayLimit(false)
                                // On error or dismissal, the provider is destroyed and dropped, so
                                // the next request builds a new one.
                                interstitial_starred_i_1?.destroyInterstitial()
                                interstitial_starred_i_1 = null
                            }

                            override fun onDismissed() {
                                interstitial_starred_i_1?.destroyInterstitial()
                                interstitial_starred_i_1 = null
                            }

                            override fun onLoggingImpression() {

                            }

                            override fun onClicked() {

                            }

                            override fun onDisplayed() {

                            }
                        },
                        "Starred",
                        "starred_i_1"
                ) {
                    // The provider is created from the object and listener that getInterstitialAd
                    // passes back, and kept for showing and later destruction.
                    adObject,
                    listener ->
                    interstitial_starred_i_1 = InterstitialAdObjectProvider(adObject, listener)
                }

            }
        }

    }

    override fun destroyServingInterstitial() {
        // Destroys the provider but keeps the reference in the field.
        interstitial_starred_i_1?.destroyInterstitial()
    }

    override fun initInterstitialAd2() {

    }

    override fun destroyServingReward() {
    }

    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    override fun onNetworkStatusChanged(context: Context?, isConnected: Boolean) {

    }
}
