/*
 * Shows a list of video rows, each with title, duration, thumbnail, star and share actions, and
 * may add a banner ad under a row. addItems takes a whole VideoModel and flags the rows that the
 * chosen banner config allows to carry an ad. onBindViewHolder then builds or reuses that row's
 * banner and loads its thumbnail, either through the image loader or a YouTube thumbnail view, as
 * an app flag picks. When the host activity implements the drag contract, rows get a drag handle
 * and the star becomes delete, which reach moveItem and delete. Banner objects live on the list
 * items, so delete and getLast3Items destroy them before items leave.
 */
package com.syvolor.vs.adp

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.ui.config.multiple.AdMultipleBannerListConfigHolder
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.page.BaseActivity
import com.syvolor.vs.App
import com.syvolor.vs.model.VideoListModel
import com.syvolor.vs.model.VideoModel
import com.syvolor.vs.page.MainActivity
import com.syvolor.vs.page.PlayerActivity
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.CacheList
import com.syvolor.vs.util.Caller
import com.syvolor.vs.util.DialogBox
import com.syvolor.vs.util.getApp
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import java.util.Locale

/**
 * When onItemClick is given, a thumbnail tap calls it instead of opening the video page.
 */
class VideoAdapter(internal val activity: Activity, private val tools: Tools,
                   private val onItemClick: ((VideoListModel) -> Unit)? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until addItems runs.
     */
    private var videoModel: VideoModel = VideoModel(0, ArrayList())
    private var inflater: LayoutInflater = tools.getInflater(activity)
    private val caller: Caller
    /**
     * Thumbnail height: the first value from getScreenSize divided by 3.15 and truncated. For
     * example, 1080 gives 342.
     */
    private var height: Int
    private val appData: AppData
    private val glideImageLoader: GlideImageLoader
    /**
     * Non-null only when the activity implements the drag contract. That alone switches rows into
     * reorder-and-delete mode.
     */
    internal var listener: ItemMoveCallBack.ItemTouchHelperContract? = null
    private val listBannerConfigHolder: AdMultipleBannerListConfigHolder

    init {

        this.caller = activity.getApp().caller
        this.height = (tools.getScreenSize(activity)[0] / 3.15).toInt()
        this.appData = activity.getApp().appData
        this.glideImageLoader = (activity.application as App).glideImageLoader

        if (activity is ItemMoveCallBack.ItemTouchHelperContract) {
            this.listener = activity
        }

        // The banner config depends on the activity type. Any activity other than the two named
        // ones uses the star-list config.
        listBannerConfigHolder = when {
            activity is MainActivity -> appData.ad_listmain_b_1
            activity is PlayerActivity -> appData.ad_listextra_b_1
            else -> {
                appData.ad_liststar_b_1
            }
        }
    }

    /**
     * The adapter keeps the passed model itself, not a copy. Each index is asked for a valid ad
     * object, and isAd is set when that object allows an ad there. Flags that are already true are
     * never cleared here.
     */
    fun addItems(model: VideoModel) {
        videoModel = model

        for (i in 0 until model.list.size) {
            val config = listBannerConfigHolder.getValidAdObject(i)
            if (config != null && config.canShowAd(i)) {
                videoModel.list[i].isAd = true
            }
        }

        // A full refresh, because the whole list was replaced.
        notifyDataSetChanged()
    }

    /**
     * The item is removed before it is inserted, so `to` indexes the list after removal. The row
     * now at `from` is rebound; click lambdas read their holder's position when tapped.
     */
    fun moveItem(from: Int, to: Int) {
        val temp = videoModel.list[from]
        videoModel.list.removeAt(from)
        videoModel.list.add(to, temp)
        notifyItemMoved(from, to)
        notifyItemChanged(from)
    }

    /**
     * The banner is destroyed before its item leaves the list. Rows from `position` on are
     * rebound.
     */
    fun delete(position: Int) {
        if (position < videoModel.list.size) {
            val itemAd = videoModel.list[position].adView
            itemAd?.destroyBanner()
            videoModel.list[position].adView = null
            videoModel.list.removeAt(position)
            notifyItemRemoved(position)
            // The last row is gone, so everything is redrawn.
            if (videoModel.list.isEmpty()) {
                notifyDataSetChanged()
            } else {
                // itemCount is the size after removal. Deleting index 2 from 5 rows rebinds from 2
                // with a count of 4.
                notifyItemRangeChanged(position, itemCount)
            }
        } else {
            // Only a one-row list with a position equal to its size (1) resets the model. Other
            // out-of-range positions do nothing.
            if (videoModel.list.size == 1 && position == videoModel.list.size) {
                videoModel.reset()
                notifyDataSetChanged()
            }
        }
    }

    fun clear() {
        // The count is taken before the reset, so the removal notice covers the rows that were on
        // screen.
        val itemCount = videoModel.list.size
        videoModel.reset()
        notifyItemRangeRemoved(0, itemCount)
    }

    fun softClear() {
        // The count is read before softReset for the same reason as in clear.
        val itemCount = videoModel.list.size
        videoModel.softReset()
        notifyItemRangeRemoved(0, itemCount)
    }

    override fun getItemCount(): Int {
        return videoModel.list.size
    }

    /**
     * Returns the page value held by the current model.
     */
    fun getVideoModelNextPage(): Int {
        return videoModel.nextPage
    }

    /**
     * Returns the live list. Changes made by callers show up without any adapter notification.
     */
    fun getList(): ArrayList<VideoListModel> {
        return videoModel.list
    }

    /**
     * Walks backward from the end and inserts each item at the front, so up to three items come
     * back in their list order. From a..e it returns c, d, e; shorter lists return everything, and
     * an empty list returns an empty one. Each returned item loses its banner and ad flag, yet
     * stays in this adapter's list.
     */
    fun getLast3Items(): ArrayList<VideoListModel> {
        val videoListModels = ArrayList<VideoListModel>()
        var i = videoModel.list.size - 1
        while (i >= 0) {
            val videoListModel = videoModel.list[i--]
            val itemAd = videoListModel.adView
            itemAd?.destroyBanner()
            videoListModel.adView = null
            videoListModel.isAd = false
            videoListModels.add(0, videoListModel)
            if (videoListModels.size == 3) {
                break
            }
        }
        return videoListModels
    }

    /**
     * Runs once per created holder, not per bind, so it styles the views that recycled rows reuse.
     * The listener is set in the adapter's init, before any holder exists, so the drag and delete
     * branch is fixed per adapter.
     */
    private fun initControls(title: TextView, duration: TextView, star: ImageView, drag: ImageView, share: ImageView, thumbnail: View) {
        // TITLE
        tools.setTextSize(title, R.dimen.dimen_14_dp)
        // DURATION
        duration.setBackgroundResource(R.drawable.d_button_4)
        tools.setTextViewGravity(duration, Gravity.CENTER)
        tools.setTextSize(duration, R.dimen.dimen_10_dp)
        tools.setTextColor(duration, R.color.c_sheet_text_1)
        // STYLES
        tools.setTextColor(title, R.color.c_sheet_text_1)
        tools.setMaxNumberOfLines(duration, 1);
        tools.setMaxNumberOfLines(title, 2);

        val dimen1 = tools.getSizeFromDimen(activity, R.dimen.dimen_1_dp)
        val dimen3 = tools.getSizeFromDimen(activity, R.dimen.dimen_3_dp)
        tools.setPadding(duration, dimen3, dimen1, dimen3, dimen1);
        // Every thumbnail gets the height computed in init.
        tools.setHeightWidth(height, LinearLayout.LayoutParams.MATCH_PARENT, thumbnail)
        // ICON
        tools.setTintOnImageView(star, R.color.c_sheet_image_tint_1)
        tools.setTintOnImageView(share, R.color.c_sheet_image_tint_1)
        share.setImageResource(R.mipmap.i_share)
        if (listener != null) {
            tools.setTintOnImageView(drag, R.color.c_sheet_image_tint_1)
            drag.setImageResource(R.mipmap.i_drag)
            drag.visibility = View.VISIBLE
            star.setImageResource(R.mipmap.i_delete)
        } else {
            star.setImageResource(R.drawable.v_starred)
        }
    }

    /**
     * Every row uses one view type. The same flag later chooses the holder cast in
     * videoHolderBinder, so both places depend on it having the same value.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (appData.imageHolderElseYouTubeHolder) {
            return VideoImageHolder(tools.inflateView(inflater, R.layout.l_video_imageview_1, viewGroup))
        }
        return VideoHolder(tools.inflateView(inflater, R.layout.l_video_1, viewGroup))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val videoListModel = videoModel.list[position]

        videoHolderBinder(holder as CommonHolder, videoListModel, position)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun videoHolderBinder(holder: CommonHolder, videoListModel: VideoListModel, position: Int) {
        // HEADER
        if (holder.parent.childCount == 2) {
            // A recycled row may still carry the previous row's banner as its second child.
            // Removing it keeps at most one ad view per row.
            holder.parent.removeViewAt(1)
        }
        // ADD ADVIEW IF NEEDED
        if (videoListModel.isAd) {
            // A fresh ad container is inflated on each bind and appended after the row content.
            val adView = tools.inflateView(inflater, R.layout.l_item_ad, holder.parent)
            holder.parent.addView(adView)
            tools.setHeightWidth(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, adView)
            tools.setMarginTop(adView, tools.getSizeFromDimen(activity, R.dimen.dimen_1_dp))
            val listBannerConfig = listBannerConfigHolder.getValidAdObject(position)
            if (listBannerConfig != null) {
                val advertiser = listBannerConfig.advertiser
                if (advertiser != null) {
                    var itemAd: BannerAdObjectProvider? = null
                    // The builder hands its object back through the lambda. If it never calls
                    // back, itemAd stays null and the ?. calls below skip.
                    buildUninitializedAdObjectForValidAdvertiser(
                            itemAd,
                            adView as ViewGroup,
                            tools,
                            listBannerConfig,
                            appData.getAdStyle(listBannerConfig.adSize)) {
                        itemAd = it
                    }
                    // On the first bind the banner is created and cached on the item. Later binds
                    // move the cached banner into the new container.
                    if (videoListModel.adView == null) {
                        itemAd?.let {
                            it.adView = AdProvider.getBannerAd(appData.isTestingAd(advertiser), listBannerConfig.placementId, activity.getString(R.string.s_fb_ad_qa), activity, advertiser, object : BannerAdsListener{
                                override fun onLoggingImpression() {
                                }

                                override fun onError(errorCode: String, errorMessage: String) {
                                }

                                override fun onLoaded() {
                                }

                                override fun onClicked() {
                                }
                            }, it, listBannerConfig)
                        }
                        // The item keeps whatever itemAd the builder produced, even if that is
                        // null.
                        videoListModel.adView = itemAd
                    } else {
                        // Clears the new container before the cached banner is attached.
                        itemAd?.body?.removeAllViews()
                        val cachedAdView = videoListModel.adView?.adView?.ad
                        if (cachedAdView is ViewGroup) {
                            // An Android view can have only one parent, and adding it while
                            // attached elsewhere throws, so it is detached first.
                            if (cachedAdView.parent != null) {
                                (cachedAdView.parent as ViewGroup).removeView(cachedAdView);
                            }
                            itemAd?.body?.addView(cachedAdView)
                        }
                        itemAd?.adView = videoListModel.adView?.adView
                    }
                }
            }
        }
        // SET TITLE AND DURATION
        holder.title.text = videoListModel.videoName
        holder.duration.text = videoListModel.videoDuration
        // SET ACTIONS
        if (listener != null) {
            // Pressing the handle starts a drag through the contract. Returning true consumes
            // every touch event on the handle.
            holder.drag.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    listener?.requestDrag(holder)
                }
                true
            }
        }
        // With no listener the star opens the star popup. With a listener it asks for confirmation
        // and then deletes through the contract.
        holder.star.setOnClickListener {
            if (listener == null) {
                DialogBox.performStarPopup(activity, tools, videoListModel)
            } else {
                DialogBox.performStarDeletePopup(activity, tools, object : ActionPerformer {
                    override fun perform() {
                        // The holder's current position, which follows the row through moves.
                        listener?.delete(holder.adapterPosition)
                    }
                })
            }
        }

        holder.share.setOnClickListener {

            // performShare gets a uri from the thumbnail through the downloader, and the callback
            // shares it. The message text is a link built from videoUrl followed by the two
            // sharing strings.
            val app = activity.getApp()
            app.calls.performShare(activity, app.downloader, videoListModel.getThumbnail(appData)){ uri ->
                app.shareOption.share(activity,
                        activity.getString(R.string.s_choose_one),
                        activity.getString(R.string.s_app_name),
                        videoListModel.videoName,
                        "https://www.videoapp.example/video/"
                                + videoListModel.videoUrl
                                + "\n\n"
                                + activity.getString(R.string.s_hash_sharing_content)
                                + "\n"
                                + activity.getString(R.string.s_sharing_content)
                                + "\n",
                        activity.getString(R.string.s_download_now),
                        activity.getString(R.string.s_app_link),
                        "com.syvolor.bhojpuribhajan",
                        uri)

            }
        }

        // Uses the same flag as onCreateViewHolder, so the cast matches the holder type that was
        // created.
        if (appData.imageHolderElseYouTubeHolder) {
            loadImageThumbnail(holder as VideoImageHolder, videoListModel)
        } else {
            loadThumbnail(holder as VideoHolder, videoListModel)
        }
    }

    /**
     * The placeholder is shown first. A new initialization starts only when none is pending on
     * this holder, and exceptions thrown here are swallowed.
     */
    private fun loadThumbnail(holder: VideoHolder, videoListModel: VideoListModel) {
        try {
            holder.thumbnailView.setImageResource(R.drawable.i_loading)
            // A pending initialization loads the video that the holder was last bound to.
            holder.videoUrl = videoListModel.videoUrl
            // Cleared until initialization finishes, so fast rebinds don't start a second one.
            // They only update videoUrl.
            if (holder.readyForLoadingYoutubeThumbnail) {
                holder.readyForLoadingYoutubeThumbnail = false
                holder.thumbnailView.initialize(appData.youtubeKey, object : YouTubeThumbnailView.OnInitializedListener {

                    override fun onInitializationSuccess(
                            youTubeThumbnailView: YouTubeThumbnailView,
                            youTubeThumbnailLoader: YouTubeThumbnailLoader) {
                        holder.loader = youTubeThumbnailLoader
                        youTubeThumbnailLoader.setVideo(holder.videoUrl)
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(
                                object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {
                                    override fun onThumbnailLoaded(thumbnail: YouTubeThumbnailView, videoId: String) {
                                        // The loader is released after a single load or error.
                                        // Each later bind has to initialize again.
                                        youTubeThumbnailLoader.release()
                                    }

                                    override fun onThumbnailError(thumbnail: YouTubeThumbnailView, reason: YouTubeThumbnailLoader.ErrorReason) {
                                        youTubeThumbnailLoader.release()
                                    }
                                })

                        // Ready again, so the next bind can initialize this view once more.
                        holder.readyForLoadingYoutubeThumbnail = true
                    }

                    override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView, youTubeInitializationResult: YouTubeInitializationResult) {
                        // Set back on failure too, or this holder could never try again.
                        holder.readyForLoadingYoutubeThumbnail = true
                    }
                })
            }

            // invoke returns Unit when onItemClick is set, so run executes only when it is null.
            // Then, in a BaseActivity, the list and the row's current position are stored in
            // CacheList and the video page opens with request code 502.
            holder.thumbnailView.setOnClickListener {
                onItemClick?.invoke(videoListModel)
                        ?: run {
                            if (activity is BaseActivity) {
                                CacheList.instance.setSessionState(getList(), holder.adapterPosition)
                                activity.startIntentActivityForResult(caller.getVideoPageIntent(activity, videoListModel.videoUrl, videoListModel.videoName, videoListModel.videoDuration, videoListModel.videoThumb), 502)
                            }
                        }
            }
        } catch (t: Exception) {
        }

    }


    /**
     * The image path has no pending state: the loader fetches the model's thumbnail on each bind.
     */
    private fun loadImageThumbnail(holder: VideoImageHolder, videoListModel: VideoListModel) {
        holder.thumbnailView.setImageResource(R.drawable.i_loading)
        glideImageLoader.loadImages(holder.thumbnailView, videoListModel.getThumbnail(appData))
        holder.thumbnailView.setOnClickListener {
            // Same fallback as the YouTube path: the callback if present, otherwise the cached
            // session plus the video page with code 502.
            onItemClick?.invoke(videoListModel)
                    ?: run {
                        if (activity is BaseActivity) {
                            CacheList.instance.setSessionState(getList(), holder.adapterPosition)
                            activity.startIntentActivityForResult(caller.getVideoPageIntent(activity, videoListModel.videoUrl, videoListModel.videoName, videoListModel.videoDuration, videoListModel.videoThumb), 502)
                        }
                    }
        }
    }

    /**
     * Matches names by substring, ignoring case with Locale.ROOT, so "bha" matches "Bhajan" and an
     * empty key matches every row. Returns a new model whose first argument is 0 and whose list is
     * a new ArrayList of the same items. The adapter's own model is untouched.
     */
    fun performFilter(key: String): VideoModel {
        val newList = videoModel.list
                .filter {
                    it.videoName.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))
                }
        return VideoModel(0, ArrayList(newList))
    }

    /**
     * Ids equal positions, so the same item gets a different id after a move or delete.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The row root must be a LinearLayout, or the cast throws. Child 0 is the row content, and a
     * banner, when present, is child 1.
     */
    internal open inner class CommonHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val parent: LinearLayout = view as LinearLayout
        val title: TextView = view.findViewById(R.id.x_title)
        val duration: TextView = view.findViewById(R.id.x_duration)
        val star: ImageView = view.findViewById(R.id.x_star)
        val drag: ImageView = view.findViewById(R.id.x_drag)
        val share: ImageView = view.findViewById(R.id.x_share)
    }

    internal inner class VideoHolder(v: View) : CommonHolder(v) {
        val thumbnailView: YouTubeThumbnailView = view.findViewById(R.id.x_youtube_thumbnail)
        var loader: YouTubeThumbnailLoader? = null
        /**
         * True while no thumbnail initialization is pending for this view.
         */
        var readyForLoadingYoutubeThumbnail: Boolean = true
        /**
         * The id of the last bound video, read by the initialization callback when it finishes.
         */
        var videoUrl: String = ""

        init {
            // Styling happens once, when the view is created.
            initControls(title, duration, star, drag, share, thumbnailView)
        }
    }

    internal inner class VideoImageHolder(v: View) : CommonHolder(v) {
        val thumbnailView: ImageView = view.findViewById(R.id.x_youtube_thumbnail)

        init {
            // Styles the plain ImageView thumbnail the same way, including the fixed height.
            initControls(title, duration, star, drag, share, thumbnailView)
        }
    }
}
