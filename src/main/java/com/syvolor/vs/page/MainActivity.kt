/*
 * Drives the main screen: a drawer lists categories, and picking one clears the video list and
 * pages in that category's videos through Calls. The footer progress bar's visibility acts as the
 * in-flight flag, which most loading and back-press paths check before acting. A toolbar search
 * box swaps the list between VideoAdapter and SearchAdapter on focus, filtering already loaded
 * videos into the search adapter. Three banner slots and two interstitial slots are set up through
 * SubActivity hooks, each gated by its AdObject's canLoadAdNow check. onCreate's order matters:
 * varInit runs first because the banner preparation and every later step read appData.
 */
package com.syvolor.vs.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.syvolor.bhojpuribhajan.R
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.AdObjectListener
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.InterstitialAdObjectProvider
import com.syvolor.common.attrs.Tools
import com.syvolor.common.dir.FileUtil
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.listener.ActivityResultListener
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.toolbar.ToolbarSubContent
import com.syvolor.common.util.ListViewUtil
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.common.util.RecyclerViewUtil
import com.syvolor.common.util.SystemCalls
import com.syvolor.rating.RatingAndReview
import com.syvolor.vs.App
import com.syvolor.vs.SubActivity
import com.syvolor.vs.adp.CategoryAdapter
import com.syvolor.vs.adp.SearchAdapter
import com.syvolor.vs.adp.VideoAdapter
import com.syvolor.vs.model.CategoryModel
import com.syvolor.vs.server.Calls
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.Caller
import com.syvolor.vs.util.app
import com.syvolor.vs.util.ExtraList
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.navigation.NavigationView

/**
 * Implements ActivityResultListener so onActivityResultCallback receives the result of the
 * request-502 launch made in handleDeepLink.
 */
class MainActivity : SubActivity(), ActivityResultListener {

    private lateinit var fileUtil: FileUtil
    private lateinit var appData: AppData
    private lateinit var calls: Calls
    private lateinit var caller: Caller
    private lateinit var toolbarContent: ToolbarContent
    private lateinit var drawer: DrawerLayout
    /**
     * The nullable toolbar icons are filled in by initToolbar; promoteIcon stays null whenever the
     * promote icon is not added.
     */
    private var internetIcon: ImageView? = null
    private var searchIcon: ImageView? = null
    private var shareIcon: ImageView? = null
    private var starredIcon: ImageView? = null
    private var promoteIcon: ImageView? = null
    private lateinit var menuIcon: ImageView
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var searchAdapter: SearchAdapter
    private val recyclerViewUtil = RecyclerViewUtil()
    private val menulistViewUtil = ListViewUtil()
    private lateinit var menuList: ListView
    /**
     * Assigned in initBody; its adapter alternates between videoAdapter and searchAdapter
     * depending on search box focus.
     */
    lateinit var videoList: RecyclerView
    /**
     * Its visibility is the loading flag. loadVideos only fetches while it is GONE, and back
     * press, menu clicks and reconnect handling do nothing while it is VISIBLE.
     */
    private lateinit var videoFooterView: ProgressBar
    private lateinit var menuFooterView : View
    private lateinit var videoAdapter: VideoAdapter
    /**
     * Path and name of the selected category. Both are empty until setCategoryId runs, and
     * onNetworkStatusChanged reuses them to reload the same category.
     */
    private var file: String = ""
    private var categoryName: String = ""
    /**
     * Set once the deep-link video has been opened, so later handleDeepLink calls do not open it
     * again.
     */
    private var isDeeplinkHandled: Boolean = false
    private lateinit var searchBox: EditText

    /**
     * Banner slots stay null until the callbacks in initAdLayouts assign them, so every use goes
     * through a null check.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    private var ad3: BannerAdObjectProvider? = null
    /**
     * Set only by the onLoad callbacks in initInterstitialAd1 and initInterstitialAd2, and cleared
     * again on dismiss or error.
     */
    private var interstitial_main_i_1: InterstitialAdObjectProvider? = null
    private var interstitial_addfav_i_1: InterstitialAdObjectProvider? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_main)
        varInit()
        prepareBannerAd1(appData.ad_main_b_1)
        prepareBannerAd2(appData.ad_main_b_2)
        prepareBannerAd3(appData.ad_main_b_3)
        fileUtil = FileUtil(this, packageName)
        initToolbar()
        ratingAndReview()
        // initBody runs before initSearch, so videoList and both adapters exist by the time the
        // search watcher and focus listener touch them.
        initBody()
        initSearch()
        checkForUpdate()
    }

    private fun varInit() {
        appData = app.appData
        calls = app.calls
        caller = app.caller
    }

    private fun initToolbar() {
        toolbarContent = ToolbarContent(this, false)
        toolbarContent.setTitle(R.string.s_app_name)
        toolbarContent.toolbar.setNavigationIcon(R.mipmap.i_ham_menu)
        // The lambda reads drawer only when clicked, which happens after initBody has assigned it.
        toolbarContent.toolbar.setNavigationOnClickListener {
            drawer.openDrawer(GravityCompat.START)
        }
        val builder = ToolbarSubContent(tools)

        // addIcon returns an array: index 0 gets the right margin, index 1 is the ImageView, and
        // index 2 is hidden for every icon added here.
        var temp = builder.addIcon(this, toolbarContent, R.mipmap.i_net_inactive, R.string.s_app_name, null)
        internetIcon = temp[1] as ImageView
        tools.setTintOnImageView(internetIcon!!, R.color.c_sheet_image_tint_2)
        // The internet icon starts hidden; onNetworkStatusChanged shows it only while the device
        // is offline.
        temp[2].visibility = View.GONE
        temp[1].visibility = View.GONE

        temp = builder.addIcon(this, toolbarContent, R.drawable.v_search, 0, null)
        searchIcon = temp[1] as ImageView
        tools.setTintOnImageView(searchIcon!!, R.color.c_sheet_image_tint_1)
        temp[2].visibility = View.GONE
        // Showing the box and requesting focus triggers the focus listener from initSearch, which
        // attaches searchAdapter to the list.
        searchIcon!!.setOnClickListener {
            searchBox.visibility = View.VISIBLE
            searchBox.requestFocus()
        }
        tools.setMarginRight(temp[0], tools.getSizeFromDimen(this, R.dimen.dimen_5_dp))

        temp = builder.addIcon(this, toolbarContent, R.mipmap.i_share, 0, null)
        shareIcon = temp[1] as ImageView
        tools.setTintOnImageView(shareIcon!!, R.color.c_sheet_image_tint_1)
        temp[2].visibility = View.GONE
        shareIcon!!.setOnClickListener {
            app.shareOption.share(this, R.string.s_choose_one, R.string.s_app_name, R.string.s_hash_sharing_content
                    , R.string.s_sharing_content, R.string.s_download_now, R.string.s_app_link, "com.syvolor.bhojpuribhajan", null)
        }
        tools.setMarginRight(temp[0], tools.getSizeFromDimen(this, R.dimen.dimen_5_dp))

        temp = builder.addIcon(this, toolbarContent, R.drawable.v_starred, 0, null)
        starredIcon = temp[1] as ImageView
        tools.setTintOnImageView(starredIcon!!, R.color.c_sheet_image_tint_1)
        temp[2].visibility = View.GONE
        starredIcon!!.setOnClickListener {
            caller.openStarredActivity(this)
        }
        tools.setMarginRight(temp[0], tools.getSizeFromDimen(this, R.dimen.dimen_5_dp))

        // The promote icon is added only when appData enables it and checkAccess returns false for
        // the promoted package; otherwise promoteIcon stays null.
        if (appData.promoteIsVisible) {
            val sys = SystemCalls()
            if (!sys.checkAccess(this, appData.promoteAppPackage, "", false)) {
                // A resource id of 0 is passed because the picture comes from
                // appData.promoteAppIcon through the app's image loader.
                temp = builder.addIcon(this, toolbarContent, 0, 0, null)
                promoteIcon = temp[1] as ImageView
                temp[2].visibility = View.GONE
                val loader = (application as App).glideImageLoader
                loader.loadImages(promoteIcon, appData.promoteAppIcon)
                promoteIcon!!.setOnClickListener {
                    val playLink = PlayStoreLink()
                    playLink.checkForUpdate(this, appData.promoteAppPackage)
                }
                tools.setMarginRight(temp[0], tools.getSizeFromDimen(this, R.dimen.dimen_5_dp))
            }
        }

        temp = builder.addIcon(this, toolbarContent, R.mipmap.i_menu, 0, null)
        menuIcon = temp[1] as ImageView
        tools.setTintOnImageView(menuIcon, R.color.c_sheet_image_tint_1)
        temp[2].visibility = View.GONE
        menuIcon.setOnClickListener {
            caller.openSettingsActivity(this)
        }
    }

    /**
     * Each early check consumes the press and returns, in this order: an open drawer closes, a
     * running load swallows the press, and a focused search box is cleared and unfocused. Only
     * when none apply does the screen tear down.
     */
    public override fun onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }

        if (this::videoFooterView.isInitialized) {
            if (videoFooterView.visibility == View.VISIBLE) {
                return
            }
        }

        if (this::searchBox.isInitialized) {
            if (searchBox.hasFocus()) {
                searchBox.setText("")
                searchBox.clearFocus()
                return
            }
        }

        // Teardown begins by resetting the shared ExtraList instance before the screen is left.
        ExtraList.getInstance().reset()

        if (appData.enableAutoClearJunk)
            fileUtil.cleanGeneralCache(this)

        try {

            stopLoadingMoreVideos()
            // With image holders, only the adapter is detached and exit is posted to the next
            // frame. Otherwise each visible VideoHolder's loader is released and both adapters are
            // cleared, and exit waits 500 ms.
            if (appData.imageHolderElseYouTubeHolder) {
                videoList.removeAllViewsInLayout()
                videoList.adapter = null
                videoList.post { performBackPress() }
            } else {
                // Only children currently attached to videoList are visited, so holders not
                // attached at this moment are not released here.
                for (i in 0 until videoList.childCount) {
                    val holder = videoList.getChildViewHolder(videoList.getChildAt(i))
                    if (holder is VideoAdapter.VideoHolder) {
                        holder.loader?.release()
                    }
                }
                searchAdapter.clear()
                videoAdapter.clear()
                videoList.removeAllViewsInLayout()
                videoList.adapter = null
                videoList.postDelayed({ performBackPress() }, 500)
            }
        } catch (e: Exception) {
            performBackPress()
        }

    }

    /**
     * The real back press runs inside the callback handed to showDialogAd1, so the screen is left
     * only once that ad step calls back.
     */
    private fun performBackPress() {
        showDialogAd1(appData.ad_main_d_1) { super.onBackPressed() }
    }

    private fun ratingAndReview() {
        // Configures the rating prompt's texts, colors and button styles, with timing set by
        // setDelayDuration(5) and avoidFirstDay. Nothing is applied until register() at the end.
        val rateMe = RatingAndReview(this, R.string.s_rating_message, R.string.s_later, R.string.s_already_done, R.string.s_sure)
        rateMe.setDelayDuration(5)
        rateMe.avoidFirstDay()
        rateMe.setAgreeTextColor(R.color.c_sheet_dialog_btn_text_1)
        rateMe.setLaterTextColor(R.color.c_sheet_dialog_btn_text_2)
        rateMe.setDoneTextColor(R.color.c_sheet_dialog_btn_text_2)
        rateMe.setMessageColor(R.color.c_sheet_dialog_text_1)
        rateMe.setAgreeButtonResource(R.drawable.d_button_2)
        rateMe.setLaterButtonColor(R.color.c_sheet_dialog_btn_text_1)
        rateMe.setDoneButtonColor(R.color.c_sheet_dialog_btn_text_1)
        rateMe.setBackgroundColor(R.color.c_sheet_dialog_btn_text_1)
        rateMe.setLaterBold()
        rateMe.setDoneBold()
        rateMe.register()
    }

    private fun initBody() {
        drawer = findViewById(R.id.x_drawer)
        val navigationView = findViewById<NavigationView>(R.id.x_nav)
        val header = navigationView.findViewById<View>(R.id.x_hamburger_menu)
        val headerTv = header.findViewById<TextView>(R.id.x_header)
        headerTv.setText(R.string.s_play_list)
        tools.setTextViewGravity(headerTv, Gravity.CENTER)
        tools.setTextColor(headerTv, R.color.c_sheet_text_1)
        tools.setTextSize(headerTv, R.dimen.dimen_22_dp)
        headerTv.setBackgroundResource(R.drawable.d_button_1)
        categoryAdapter = CategoryAdapter(this, tools)
        menuList = header.findViewById(R.id.x_listview)
        menuList.adapter = categoryAdapter
        // Positions at or past the adapter's count, such as a footer row, are ignored. Choosing
        // the current category, or choosing while a load runs, changes nothing, but the drawer
        // still closes.
        menuList.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            if (i < categoryAdapter.count) {
                val model = categoryAdapter.getItem(i) as CategoryModel
                if (model.file != file) {
                    if (this::videoFooterView.isInitialized) {
                        if (videoFooterView.visibility != View.VISIBLE) {
                            setCategoryId(model.file, model.categoryName)
                        }
                    }
                }
                drawer.closeDrawer(GravityCompat.START)
            }
        }

        videoList = findViewById(R.id.x_video_listview)
        // Snap-to-top is attached only when fastScroll is off.
        if (!appData.fastScroll) {
            val snapHelper = GravitySnapHelper(Gravity.TOP)
            snapHelper.attachToRecyclerView(videoList)
        }
        tools.linearRecyclerLayoutManager(videoList, false)
        videoList.itemAnimator = DefaultItemAnimator()
        videoAdapter = VideoAdapter(this, tools)
        searchAdapter = SearchAdapter(this, tools)
        // videoAdapter is the default; searchAdapter is built now but attached only while the
        // search box has focus.
        videoList.adapter = videoAdapter

        menuFooterView = menulistViewUtil.initFooterView(menuList, tools, R.color.c_sheet_progress_1)
        videoFooterView = findViewById(R.id.x_progress_bar)
        tools.changeProgressColor(videoFooterView, R.color.c_sheet_progress_1)

        // Categories are requested into categoryAdapter, with menuFooterView handed over alongside
        // it.
        calls.getCategories(this, appData, menuFooterView, categoryAdapter)

        // The drawer is opened at launch so the category list is shown first.
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START)
        }

    }

    private fun initSearch() {
        searchBox = findViewById(R.id.x_search_box)
        tools.setPadding(searchBox, 0, 0, 0, 0)
        tools.setTextColor(searchBox, R.color.c_p_text_2)
        tools.setHintColor(searchBox, R.color.c_p_text_2)
        // Queries are capped at 50 characters.
        tools.setMaxLength(searchBox, 50)
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Filtering starts at three trimmed characters: " ab " trims to "ab" (length 2)
                // and is ignored, while "abc" runs performFilter over videoAdapter's items.
                // Because of the as? cast, typing while videoAdapter is attached changes nothing.
                val text = s.toString().trim()
                if (text.length > 2) {
                    val adapter = videoList.adapter as? SearchAdapter
                    adapter?.addItems(videoAdapter.performFilter(text))
                }
            }
        })
        // Focus decides the adapter: gaining focus attaches searchAdapter, and losing it restores
        // videoAdapter and hides the box again.
        searchBox.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                videoList.adapter = searchAdapter
            } else {
                videoList.adapter = videoAdapter
                searchBox.visibility = View.GONE
            }
        }
    }

    /**
     * Removes the paging scroll listener from videoList. The performer handed over hides the
     * footer, so loadVideos can run again afterwards.
     */
    public fun stopLoadingMoreVideos() {
        recyclerViewUtil.removeScrollListener(videoList, object: ActionPerformer{
            override fun perform() {
                if (this@MainActivity::videoFooterView.isInitialized){
                    videoFooterView.visibility = View.GONE
                }
            }
        })
    }

    fun addTransitionVideo() {
        recyclerViewUtil.addTransition(videoList, R.anim.a_fade_in)
    }

    fun addTransitionMenu() {
        menulistViewUtil.addTransition(menuList, R.anim.a_fade_in)
    }

    /**
     * Steps run in this order: reset the search UI, record the selection, stop paging and clear
     * both adapters. Then, on a posted runnable, the paging callback is registered and the first
     * page is loaded.
     */
    fun setCategoryId(path: String, categoryName: String) {

        // The hint names the chosen category through the s_search_in format string.
        searchBox.hint = String.format(getString(R.string.s_search_in), categoryName)
        searchBox.setText("")
        searchBox.clearFocus()
        file = path
        this.categoryName = categoryName
        stopLoadingMoreVideos()
        searchAdapter.clear()
        videoAdapter.clear()

        // Posted so that the registration and first load run after the clears above have been
        // queued.
        videoList.post {
            recyclerViewUtil.lastItemVisible(videoList, object: ActionPerformer{
                override fun perform() {
                    // The paging callback skips loading while search results are shown, since
                    // those come from filtering videos that are already loaded.
                    if (videoList.adapter !is SearchAdapter) {
                        loadVideos(path)
                    }
                }
            })
            loadVideos(path)
        }
    }

    /**
     * Returns without fetching while the footer is visible, so a call arriving from scrolling or
     * setCategoryId during a load is dropped.
     */
    internal fun loadVideos(path: String) {
        if (videoFooterView.visibility == View.GONE) {
            val nextPage = videoAdapter.getVideoModelNextPage()
            val fileName: String
            // A next page of -1 or 0 means a first request: it uses appData.file when versionCode
            // equals 7 and fallbackFile otherwise. Any other value names the page file; for
            // example, 3 becomes "3.json".
            if (nextPage == -1 || nextPage == 0) {
                if (appData.versionCode == 7){
                    fileName = appData.file
                } else {
                    fileName = appData.fallbackFile
                }
            } else {
                fileName = nextPage.toString() + ".json"
            }
            calls.getVideos(this, appData, videoFooterView, videoAdapter, path, fileName, videoList)
        }
    }

    /**
     * After 400 ms, simulates a click on position 0 using the first visible child, which runs the
     * menu click listener set up in initBody.
     */
    fun selectFirstMenuItem() {
        menuList.postDelayed({
            menuList.performItemClick(menuList.getChildAt(0), 0, 0)
        }, 400)
    }

    /**
     * When enabled, the cache is cleaned on every resume as well as on back press.
     */
    override fun onResume() {
        if (appData.enableAutoClearJunk)
            fileUtil.cleanGeneralCache(this)
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Opens the video whose id arrives in the "Id" intent extra, at most once per activity
     * instance. Request code 502 routes the result back to onActivityResultCallback.
     */
    fun handleDeepLink() {
        if (!isDeeplinkHandled) {
            val intent = getIntent()
            if (intent != null && intent.extras != null) {
                val videoId = intent.extras!!.getString("Id")
                if (videoId != null) {
                    isDeeplinkHandled = true
                    startIntentActivityForResult(caller.getVideoPageIntent(this, videoId, "", "", ""), 502)
                }
            }
        }
    }

    /**
     * Prepares the second interstitial slot from ad_addfav_i_1's validAdObject.
     */
    fun showInterstitialAd() {
        prepareInterstitialAd2(appData.ad_addfav_i_1.validAdObject)
    }

    /**
     * Any latestVersion other than the literal "1.00g" schedules the update page after 5000 ms.
     * The isFinishing check skips opening it if the activity is finishing by then.
     */
    private fun checkForUpdate() {
        if (appData.latestVersion != "1.00g")
            Tools.executeHandler(object : ActionPerformer {
                override fun perform() {
                    if (!isFinishing) {
                        caller.openAppUpdatePage(this@MainActivity)
                    }
                }
            }, 5000)
    }

    /**
     * On reconnect, retries what is missing. Categories are fetched again if the list is empty and
     * neither footer shows; otherwise the current category's videos are reloaded if the video list
     * is empty. Going offline only shows the internet icon.
     */
    override fun onNetworkStatusChanged(context: Context?, isNetworkConnected: Boolean) {
        if (isNetworkConnected) {
            internetIcon!!.visibility = View.GONE
            if (this::videoFooterView.isInitialized && this::categoryAdapter.isInitialized
                    && categoryAdapter.count == 0
                    && menuFooterView.visibility != View.VISIBLE
                    && videoFooterView.visibility != View.VISIBLE) {
                calls.getCategories(this, appData, menuFooterView, categoryAdapter)
            } else if (this::videoAdapter.isInitialized && videoAdapter.itemCount == 0
                    && videoFooterView.visibility != View.VISIBLE
                    && menuFooterView.visibility != View.VISIBLE) {
                setCategoryId(file, categoryName)
            }
        } else {
            internetIcon!!.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the IronSource test-suite flag and the s_is_id string to onIronSourceInitialise.
     */
    override fun buildIronSourceConfig() {
        onIronSourceInitialise(AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode, getString(R.string.s_is_id))
    }

    /**
     * Only a successful return from the 502 launch, the deep-link video, triggers the first
     * interstitial slot.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 502 && resultCode == Activity.RESULT_OK) {
            prepareInterstitialAd1(appData.ad_main_i_1.validAdObject)
        }
    }

    /**
     * Each builder receives the current slot, its layout and its AdObject's style, and returns a
     * provider through the callback. That callback is the only place ad1 to ad3 are assigned.
     */
    override fun initAdLayouts() {

        buildUninitializedAdObjectForValidAdvertiser(ad1, findViewById(
                R.id.x_ad_body_1), tools, appData.ad_main_b_1, appData.getAdStyle(appData.ad_main_b_1.adSize)
        ) { bannerAdObjectProvider -> ad1 = bannerAdObjectProvider }

        buildUninitializedAdObjectForValidAdvertiser(ad2, findViewById(
                R.id.x_ad_body_2), tools, appData.ad_main_b_2, appData.getAdStyle(appData.ad_main_b_2.adSize)
        ) { bannerAdObjectProvider -> ad2 = bannerAdObjectProvider }

        buildUninitializedAdObjectForValidAdvertiser(ad3, findViewById(
                R.id.x_ad_body_3), tools, appData.ad_main_b_3, appData.getAdStyle(appData.ad_main_b_3.adSize)
        ) { bannerAdObjectProvider -> ad3 = bannerAdObjectProvider }
    }

    /**
     * Slot 1 requests a banner only when its AdObject allows loading now and has an advertiser;
     * otherwise the layout is hidden. Load and error both stamp the timer, so canLoadAdNow treats
     * a failed attempt like a successful one.
     */
    override fun postStartServingBannerAd1() {
        val ad1 = this.ad1
        if (ad1 != null) {
            if (appData.ad_main_b_1.canLoadAdNow()) {
                val advertiser = appData.ad_main_b_1.advertiser
                if (advertiser != null) {
                    ad1.adView = AdProvider.getBannerAd(appData.isTestingAd(advertiser), appData.ad_main_b_1.placementId, getString(R.string.s_fb_ad_qa)
                            , this, advertiser, object : BannerAdsListener {
                        override fun onLoaded() {
                            appData.ad_main_b_1.setCurrentTimeIn_timer_counter()
                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            appData.ad_main_b_1.setCurrentTimeIn_timer_counter()
                        }
                        override fun onClicked() {}
                        override fun onLoggingImpression() {}
                    }, ad1, appData.ad_main_b_1)
                } else {
                    ad1.hideLayout(true)
                }
            } else {
                ad1.hideLayout(true)
            }
        }
    }

    /**
     * Same flow as slot 1, using ad_main_b_2 and the slot built for x_ad_body_2.
     */
    override fun postStartServingBannerAd2() {
        val ad2 = this.ad2
        if (ad2 != null) {
            if (appData.ad_main_b_2.canLoadAdNow()) {
                val advertiser = appData.ad_main_b_2.advertiser
                if (advertiser != null) {
                    ad2.adView = AdProvider.getBannerAd(appData.isTestingAd(advertiser), appData.ad_main_b_2.placementId, getString(R.string.s_fb_ad_qa)
                            , this, advertiser, object : BannerAdsListener {
                        override fun onLoaded() {
                            appData.ad_main_b_2.setCurrentTimeIn_timer_counter()
                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            appData.ad_main_b_2.setCurrentTimeIn_timer_counter()
                        }
                        override fun onClicked() {}
                        override fun onLoggingImpression() {}
                    }, ad2, appData.ad_main_b_2)
                } else {
                    ad2.hideLayout(true)
                }
            } else {
                ad2.hideLayout(true)
            }
        }
    }

    /**
     * Same flow as slot 1, using ad_main_b_3 and the slot built for x_ad_body_3.
     */
    override fun postStartServingBannerAd3() {
        val ad3 = this.ad3
        if (ad3 != null) {
            if (appData.ad_main_b_3.canLoadAdNow()) {
                val advertiser = appData.ad_main_b_3.advertiser
                if (advertiser != null) {
                    ad3.adView = AdProvider.getBannerAd(appData.isTestingAd(advertiser), appData.ad_main_b_3.placementId, getString(R.string.s_fb_ad_qa)
                            , this, advertiser, object : BannerAdsListener {
                        override fun onLoaded() {
                            appData.ad_main_b_3.setCurrentTimeIn_timer_counter()
                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            appData.ad_main_b_3.setCurrentTimeIn_timer_counter()
                        }
                        override fun onClicked() {}
                        override fun onLoggingImpression() {}
                    }, ad3, appData.ad_main_b_3)
                } else {
                    ad3.hideLayout(true)
                }
            } else {
                ad3.hideLayout(true)
            }
        }
    }

    /**
     * Each slot is null-checked because a slot may never have been built.
     */
    override fun stopServingBanner() {
        ad1?.stopBanner()
        ad2?.stopBanner()
        ad3?.stopBanner()
    }

    override fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
        ad3?.destroyBanner()
    }

    override fun destroyServingReward() {

    }

    /**
     * Destroys any interstitial still held; ones that were dismissed or failed are already null.
     */
    override fun destroyServingInterstitial() {
        interstitial_main_i_1?.destroyInterstitial()
        interstitial_addfav_i_1?.destroyInterstitial()
    }

    /**
     * Requests the main interstitial only when a valid AdObject exists, may load now and has an
     * advertiser. The provider arrives through onLoad and is stored in interstitial_main_i_1.
     */
    override fun initInterstitialAd1() {

        val adObject = appData.ad_main_i_1.validAdObject
        if (adObject != null && adObject.canLoadAdNow()) {
            val advertiser = adObject.advertiser
            if (advertiser != null) {
                AdProvider.getInterstitialAd(appData.isTestingAd(advertiser), adObject.placementId, getString(R.string.s_fb_ad_qa)
                        , this, advertiser, object : InterstitialAdsListener {
                    override fun onLoaded() {
                        // The per-day limit check receives true on load and false on error.
                        adObject.checkAndResetPerDayLimit(true)
                    }

                    override fun onDisplayed() {}
                    // Dismissal destroys and drops the provider, so the next prepare starts from a
                    // null slot.
                    override fun onDismissed() {
                        interstitial_main_i_1?.destroyInterstitial()
                        interstitial_main_i_1 = null
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        adObject.checkAndResetPerDayLimit(false)
                        interstitial_main_i_1?.destroyInterstitial()
                        interstitial_main_i_1 = null
                    }

                    override fun onClicked() {}
                    override fun onLoggingImpression() {}
                }, "Main", "main_i_1", false, object: InterstitialAdCallbackProvider {
                    override fun onLoad(adObject: AdObject?, listener: AdObjectListener?) {
                        interstitial_main_i_1 = InterstitialAdObjectProvider(adObject, listener)
                    }
                })
            }
        }
    }

    /**
     * Mirrors initInterstitialAd1 for ad_addfav_i_1, storing the provider in
     * interstitial_addfav_i_1 under the "addfav_i_1" tag.
     */
    override fun initInterstitialAd2() {

        val adObject = appData.ad_addfav_i_1.validAdObject
        if (adObject != null && adObject.canLoadAdNow()) {
            val advertiser = adObject.advertiser
            if (advertiser != null) {
                AdProvider.getInterstitialAd(appData.isTestingAd(advertiser), adObject.placementId, getString(R.string.s_fb_ad_qa)
                        , this, advertiser, object : InterstitialAdsListener {
                    override fun onLoaded() {
                        adObject.checkAndResetPerDayLimit(true)
                    }

                    override fun onDisplayed() {}
                    override fun onDismissed() {
                        interstitial_addfav_i_1?.destroyInterstitial()
                        interstitial_addfav_i_1 = null
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        adObject.checkAndResetPerDayLimit(false)
                        interstitial_addfav_i_1?.destroyInterstitial()
                        interstitial_addfav_i_1 = null
                    }

                    override fun onClicked() {}
                    override fun onLoggingImpression() {}
                }, "Main", "addfav_i_1",false, object: InterstitialAdCallbackProvider {
                    override fun onLoad(adObject: AdObject?, listener: AdObjectListener?) {
                        interstitial_addfav_i_1 = InterstitialAdObjectProvider(adObject, listener)
                    }
                })
            }
        }
    }

    /**
     * Returning false declines the Start.io interstitial on back press for this screen.
     */
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

}
