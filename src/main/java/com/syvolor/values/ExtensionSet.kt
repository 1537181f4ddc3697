/*
 * Lists groups of file extensions by category.
 */
package com.syvolor.values

import java.util.Locale

object ExtensionSet {
    /**
     * Each set is one space-separated upper-case string. Locale.ROOT keeps the upper-casing the
     * same whatever the device locale is.
     */
    val IMAGE_SET: String = "jpg jpeg png gif bmp".toUpperCase(Locale.ROOT)
    val VIDEO_SET: String = "3gp mp4 mkv m4a avi flv vod ogv webm wmv mpg mpeg ts".toUpperCase(Locale.ROOT)
    val MUSIC_SET: String = "wav mp3 ogg".toUpperCase(Locale.ROOT)
    val DOC_SET: String = "txt pdf doc docx xls ppt pptx pps odt".toUpperCase(Locale.ROOT)
    val FILE_SET: String = "rar zip apk exe tar".toUpperCase(Locale.ROOT)
}
