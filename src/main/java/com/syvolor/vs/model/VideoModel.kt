/*
 * Tracks a next-page number and a list of videos, with value equality over both fields and two
 * ways to reset.
 */
package com.syvolor.vs.model

import java.util.ArrayList

class VideoModel {
	var nextPage: Int = 0
		private set
	var list: ArrayList<VideoListModel>
		private set

	constructor(nextPage: Int, list: ArrayList<VideoListModel>) {
		this.nextPage = nextPage
		this.list = list
	}

	/**
	 * Empties the existing list object, so anything else holding that same list also sees it
	 * emptied.
	 */
	fun reset() {
		nextPage = 0
		list.clear()
	}
	
	/**
	 * Swaps in a new empty list instead, leaving the old list and its items intact for other
	 * holders.
	 */
	fun softReset() {
		nextPage = 0
		list = ArrayList()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is VideoModel) return false
		
		if (nextPage != other.nextPage) return false
		if (list != other.list) return false
		
		return true
	}

	override fun hashCode(): Int {
		var result = nextPage
		result = 31 * result + list.hashCode()
		return result
	}

	override fun toString(): String {
		return "VideoModel(nextPage=$nextPage, list=$list)"
	}
}
