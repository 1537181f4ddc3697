package com.syvolor.vs.model

import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.vs.util.AppData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoListModel(
	@SerializedName("Title")
	val videoName: String = "",
	@SerializedName("Video")
	val videoUrl: String = "",
	@SerializedName("Duration")
	val videoDuration: String = "",
	@SerializedName("T")
	val videoThumb: String = ""
) {
	override fun toString(): String {
		return videoUrl
	}

	/**
	 * Identity is the video url alone; title, duration, thumbnail and ad fields are ignored, so
	 * two entries with empty urls compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != VideoListModel::class.java) return false
		other as VideoListModel
		if (videoUrl != other.videoUrl) return false
		return true
	}

	override fun hashCode(): Int {
		return videoUrl.hashCode()
	}

	/*
	   Client Side Ad related items.
	 */
	@Expose(serialize = false, deserialize = false)
	@Transient
	var isAd: Boolean = false
	
	@Expose(serialize = false, deserialize = false)
	@Transient
	var adView: BannerAdObjectProvider? = null

	/**
	 * Builds the thumbnail url of this video.
	 *
	 * @param appData supplies the thumbnail prefix and whether image holders are used.
	 * @return thumbnail url, or null when image holders are not used.
	 */
	fun getThumbnail(appData: AppData): String? {
		// An empty videoThumb falls back to hqdefault.jpg: prefix "p/" and url "abc" give
		// "p/abc/hqdefault.jpg".
		return if (appData.imageHolderElseYouTubeHolder) appData.thumbPrefix + videoUrl + "/" + (if (videoThumb == "") "hqdefault.jpg" else videoThumb) else null
	}
}
