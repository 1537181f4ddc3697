/*
 * Holds one shared playback queue of VideoListModel items and a current position, and turns them
 * into a window of video URLs cued into a YouTubePlayer. Callers get the single object through
 * instance, store a queue with setSessionState, then call buildSessionStateAndReturnPlayList. That
 * method asks getSubList for the window, and getLastIndex sets where the window ends from
 * currentIndex and the requested size. resetSession clears the queue and the position; reset also
 * drops the shared object, so the next instance access builds a new one.
 */
package com.syvolor.vs.util

import android.app.Activity
import com.syvolor.common.attrs.Tools
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.vs.model.VideoListModel
import com.google.android.youtube.player.YouTubePlayer

class CacheList private constructor() {

    /**
     * Null after resetSession until setSessionState runs again; getSubList then returns null and
     * nothing is cued.
     */
    var currentList: ArrayList<VideoListModel>? = ArrayList()
        private set
    private var currentIndex = 0

    fun reset() {
        resetSession()
        list = null
    }

    fun setSessionState(list: ArrayList<VideoListModel>, currentIndex: Int) {
        // Builds a new list of copy() results, so adding to or removing from the caller's list
        // later does not change the queue.
        currentList = ArrayList(list.map { it.copy() })
        this.currentIndex = currentIndex
    }

    fun buildSessionStateAndReturnPlayList(
        activity: Activity,
        player: YouTubePlayer?,
        PlayListSize: Int
    ): ArrayList<VideoListModel>? {
        val ids: ArrayList<String> = java.util.ArrayList<String>()
        var subList = getSubList(PlayListSize)
        if (subList != null) {
            for (i in subList.indices)
                ids.add(subList[i].videoUrl)
            if (ids.size != 0 && player != null) {
                player.cueVideos(ids)
                // Playback starts 500 ms after cueing, and only if the activity is not finishing
                // by then.
                Tools.executeHandler(object : ActionPerformer {
                    override fun perform() {
                        if (!activity.isFinishing)
                            player.play()
                    }
                }, 500)
            }
        }
        return subList
    }

    private fun getSubList(PlayListSize: Int): ArrayList<VideoListModel>? {
        var subList: ArrayList<VideoListModel>? = null
        var list = currentList
        if (list == null)
            return null
        // -1 asks for the whole queue, which is returned as currentList itself, not a copy; an
        // empty queue falls through and yields null.
        if (PlayListSize == -1) {
            if (!list.isEmpty()) {
                return currentList
            }
        }
        if (!list.isEmpty()) {
            // Current video is the last one: play it first, then continue from the start
            if (currentIndex == list.size - 1) {
                // E.g. 5 items, currentIndex 4, size 3: getLastIndex gives 3, so list[0,3) is
                // items 0,1,2. Putting item 4 in front and dropping the last gives 4,0,1.
                subList = ArrayList(list.subList(0, getLastIndex(list, PlayListSize)))
                subList.add(0, list[currentIndex])
                if (subList.size > 1)
                    subList.removeAt(subList.size - 1)
            } else
                subList = ArrayList(list.subList(currentIndex, getLastIndex(list, PlayListSize)))
        }
        return subList
    }

    private fun getLastIndex(list: ArrayList<VideoListModel>, PlayListSize: Int): Int {
        var lastIndex = list.size - 1
        val remainItems = lastIndex - currentIndex
        if (remainItems == 0 && PlayListSize < list.size)
            lastIndex = PlayListSize
        else if (remainItems == 0 && PlayListSize > list.size)
            lastIndex = list.size
        else if (PlayListSize < remainItems)
            // E.g. 10 items, currentIndex 2, size 3: remainItems is 7, lastIndex is 5, and the
            // window holds items 2 to 4.
            lastIndex = PlayListSize + currentIndex
        else if (PlayListSize > remainItems)
            lastIndex = list.size
        return lastIndex
    }

    fun resetSession() {
        currentIndex = 0
        currentList = null
    }

    companion object {
        private var list: CacheList? = null

        val instance: CacheList
            get() {
                if (list == null)
                    list = CacheList()
                return list!!
            }
    }
}
