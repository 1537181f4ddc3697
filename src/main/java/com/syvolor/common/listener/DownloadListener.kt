package com.syvolor.common.listener

interface DownloadListener {
    /**
     * Called on the main thread with the saved file's path, or null when the download failed.
     */
    fun onDownloadComplete(path: String?)
}
