/*
 * Shows a list of videos from a VideoModel as RecyclerView rows, each with a title, a duration,
 * star and share buttons and a thumbnail. The appData flag imageHolderElseYouTubeHolder picks the
 * row type when holders are created and again when they are bound. One type is an ImageView filled
 * by glideImageLoader; the other is a YouTubeThumbnailView loaded through the YouTube player API.
 * Each holder is styled once by initControls when it is created. Binding sets the row's text and
 * click handlers, and a thumbnail tap stores the list and position in CacheList before opening the
 * video page.
 */
package com.syvolor.vs.adp

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.page.BaseActivity
import com.syvolor.vs.App
import com.syvolor.vs.model.VideoListModel
import com.syvolor.vs.model.VideoModel
import com.syvolor.vs.util.CacheList
import com.syvolor.vs.util.DialogBox
import com.syvolor.vs.util.getApp
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView

class SearchAdapter(private val activity: Activity, private val tools: Tools) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var videoModel = VideoModel(0, ArrayList())
    private var inflater: LayoutInflater = tools.getInflater(activity)
    private val caller = activity.getApp().caller
    /**
     * Thumbnail height in pixels: the first value from getScreenSize divided by 3.15 and
     * truncated. For example, 1080 / 3.15 = 342.86, which gives 342.
     */
    private var height = (tools.getScreenSize(activity)[0] / 3.15).toInt()
    /**
     * Supplies the holder-type flag, the YouTube key and the data passed to getThumbnail.
     */
    private val appData = activity.getApp().appData
    private val glideImageLoader = (activity.application as App).glideImageLoader

    /**
     * Replaces the whole model rather than appending to it, so every row is redrawn.
     */
    fun addItems(model: VideoModel) {
        videoModel = model
        notifyDataSetChanged()
    }

    fun clear() {
        // The size is read before reset() so that the removal range covers the rows that were on
        // screen.
        val size = videoModel.list.size
        videoModel.reset()
        notifyItemRangeRemoved(0, size)
    }

    override fun getItemCount() = videoModel.list.size

    fun getList() = videoModel.list

    /**
     * The id is the position itself, so an id follows the slot, not the video in it.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * Called once per holder from its init block, not on every bind. Sets the title to at most 2
     * lines and the duration to 1 line, gives the duration a background, padding and centred text,
     * and sizes the thumbnail with the computed height and MATCH_PARENT.
     */
    private fun initControls(
        title: TextView,
        duration: TextView,
        star: ImageView,
        drag: ImageView,
        share: ImageView,
        thumbnail: View
    ) {
        tools.setTextSize(title, R.dimen.dimen_14_dp)
        duration.setBackgroundResource(R.drawable.d_button_4)
        tools.setTextViewGravity(duration, Gravity.CENTER)
        tools.setTextSize(duration, R.dimen.dimen_10_dp)
        tools.setTextColor(duration, R.color.c_sheet_text_1)
        tools.setTextColor(title, R.color.c_sheet_text_1)
        tools.setMaxNumberOfLines(duration, 1)
        tools.setMaxNumberOfLines(title, 2)
        val dimen1 = tools.getSizeFromDimen(activity, R.dimen.dimen_1_dp)
        val dimen3 = tools.getSizeFromDimen(activity, R.dimen.dimen_3_dp)
        tools.setPadding(duration, dimen3, dimen1, dimen3, dimen1)
        tools.setHeightWidth(height, LinearLayout.LayoutParams.MATCH_PARENT, thumbnail)
        tools.setTintOnImageView(star, R.color.c_sheet_image_tint_1)
        tools.setTintOnImageView(share, R.color.c_sheet_image_tint_1)
        share.setImageResource(R.mipmap.i_share)
        star.setImageResource(R.drawable.v_starred)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The same flag is tested again in videoHolderBinder, and the holder casts there depend on
        // it matching the value used here.
        return if(appData.imageHolderElseYouTubeHolder){
            VideoImageHolder(tools.inflateView(inflater, R.layout.l_video_imageview_1, parent))
        }else{
            VideoHolder(tools.inflateView(inflater, R.layout.l_video_1, parent))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = videoModel.list[position]
        // Both holder types extend CommonHolder, so this cast holds for either layout.
        videoHolderBinder(holder as CommonHolder, model, position)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun videoHolderBinder(holder: CommonHolder, model: VideoListModel, position: Int) {
        holder.title.text = model.videoName
        holder.duration.text = model.videoDuration
        // Handlers are set again on every bind so that they capture the model now shown in a
        // recycled holder.
        holder.star.setOnClickListener {
            DialogBox.performStarPopup(activity, tools, model)
        }
        holder.share.setOnClickListener {
            val app = activity.getApp()
            // performShare is given the downloader and the thumbnail address. Its callback value
            // is passed as the last argument to share.
            app.calls.performShare(activity, app.downloader, model.getThumbnail(appData)) {
                app.shareOption.share(
                    activity, (activity.getString(R.string.s_choose_one)),
                    activity.getString(R.string.s_app_name),
                    model.videoName,
                    ("https://www.videoshare.example/video/" +
                            model.videoUrl + "\n\n" + activity.getString(R.string.s_hash_sharing_content) + "\n" +
                            activity.getString(R.string.s_sharing_content) + "\n"),
                    activity.getString(R.string.s_download_now),
                    activity.getString(R.string.s_app_link),
                    "com.syvolor.bhojpuribhajan",
                    it
                )
            }
        }
        if(appData.imageHolderElseYouTubeHolder){
            loadImageThumbnail(holder as VideoImageHolder, model, position)
        }else{
            loadThumbnail(holder  as VideoHolder, model, position)
        }
    }

    /**
     * Shows the loading image, records which video the holder wants, and starts at most one
     * YouTube thumbnail initialization per holder.
     */
    private fun loadThumbnail(holder: VideoHolder, model: VideoListModel, position: Int) {
        try {
            holder.thumbnailView.setImageResource(R.drawable.i_loading)
            // A pending initialization loads the video that the holder was last bound to.
            holder.videoUrl = model.videoUrl
            // Only one thumbnail initialization runs per holder at a time
            if (holder.readyForLoadingYoutubeThumbnail) {
                // The flag is cleared before initialize() and is set back only in the success or
                // failure callback.
                holder.readyForLoadingYoutubeThumbnail = false
                holder.thumbnailView.initialize(appData.youtubeKey, object : YouTubeThumbnailView.OnInitializedListener {
                    override fun onInitializationSuccess(
                        youTubeThumbnailView: YouTubeThumbnailView,
                        youTubeThumbnailLoader: YouTubeThumbnailLoader
                    ) {
                        // The loader is stored on the holder, and the thumbnail is requested from
                        // whatever videoUrl the holder holds when initialization succeeds.
                        holder.loader = youTubeThumbnailLoader
                        youTubeThumbnailLoader.setVideo(holder.videoUrl)
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {
                            override fun onThumbnailLoaded(thumbnailView: YouTubeThumbnailView, videoId: String) {
                                // The loader is released once its one thumbnail has loaded or
                                // failed, so each initialization serves a single request.
                                youTubeThumbnailLoader.release()
                            }

                            override fun onThumbnailError(thumbnailView: YouTubeThumbnailView, reason: YouTubeThumbnailLoader.ErrorReason) {
                                youTubeThumbnailLoader.release()
                            }
                        })
                        // The holder can start a new initialization only after the listener is
                        // attached.
                        holder.readyForLoadingYoutubeThumbnail = true
                    }

                    override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView, youTubeInitializationResult: YouTubeInitializationResult) {
                        holder.readyForLoadingYoutubeThumbnail = true
                    }

                })
            }
            holder.thumbnailView.setOnClickListener {
                if (activity is BaseActivity) {
                    // The position is the one captured at bind time. The whole list and that index
                    // are stored so the video page can use them.
                    CacheList.instance.setSessionState(getList(), position)
                    // The video page is started for a result with request code 502, and only when
                    // the activity is a BaseActivity.
                    activity.startIntentActivityForResult(
                        caller.getVideoPageIntent(
                            activity,
                            model.videoUrl,
                            model.videoName,
                            model.videoDuration,
                            model.videoThumb
                        ), 502
                    )
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The image path fills an ImageView through glideImageLoader with no per-holder state to
     * track.
     */
    private fun  loadImageThumbnail(holder: VideoImageHolder, model: VideoListModel, position: Int){
        // The placeholder stays until loadImages replaces it.
        holder.thumbnailView.setImageResource(R.drawable.i_loading)
        glideImageLoader.loadImages(holder.thumbnailView, model.getThumbnail(appData))
        holder.thumbnailView.setOnClickListener {
            if (activity is BaseActivity) {
                CacheList.instance.setSessionState(getList(), position)
                activity.startIntentActivityForResult(
                    caller.getVideoPageIntent(
                        activity,
                        model.videoUrl,
                        model.videoName,
                        model.videoDuration,
                        model.videoThumb
                    ), 502
                )
            }
        }
    }

    /**
     * The row root must be a LinearLayout, or the cast throws. Both row layouts must contain the
     * five ids looked up here.
     */
    open inner class CommonHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView
        val duration: TextView
        val star: ImageView
        val drag: ImageView
        val share: ImageView

        init {
            val root = view as LinearLayout
            this.title = root.findViewById(R.id.x_title)
            this.duration = root.findViewById(R.id.x_duration)
            this.star = root.findViewById(R.id.x_star)
            this.drag = root.findViewById(R.id.x_drag)
            this.share = root.findViewById(R.id.x_share)
        }
    }

    inner class VideoHolder(v: View) : CommonHolder(v) {
        val thumbnailView: YouTubeThumbnailView
        /**
         * It is true while no initialization is pending on this holder; loadThumbnail clears it
         * and the callbacks set it back.
         */
        var readyForLoadingYoutubeThumbnail = true
        var loader: YouTubeThumbnailLoader? = null
        /**
         * The most recently bound video id, which the success callback reads.
         */
        var videoUrl = ""

        init {
            // Both layouts use the id x_youtube_thumbnail, but in this layout the view is a
            // YouTubeThumbnailView.
            this.thumbnailView = view.findViewById(R.id.x_youtube_thumbnail)
            initControls(title, duration, star, drag, share, thumbnailView)
        }
    }

    inner class VideoImageHolder(v: View) : CommonHolder(v) {
        val thumbnailView: ImageView
        init {
            // The same id here resolves to a plain ImageView, because this holder is built from
            // the image layout.
            this.thumbnailView = view.findViewById(R.id.x_youtube_thumbnail)
            initControls(title, duration, star, drag, share, thumbnailView)
        }
    }
}
