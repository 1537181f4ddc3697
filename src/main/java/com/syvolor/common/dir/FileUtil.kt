/*
 * Works out the device's shared storage root and a Downloads folder under it, opens a downloaded
 * file in another app through a view intent, clears the app's cache folders, and sorts file names
 * into coarse type labels by extension. The constructor must run first. It fills the companion
 * fields that getPath, getUri and cleanGeneralCache read, and each new instance overwrites them
 * for all the others. A URL's last segment is placed into the Downloads folder, and a
 * percent-decoded path becomes a file or content URI whose MIME type comes from its extension.
 */
package com.syvolor.common.dir

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.syvolor.common.R
import com.syvolor.common.util.Logger
import com.syvolor.values.AndroidAPI
import com.syvolor.values.ErrorText
import com.syvolor.values.ExtensionSet
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale

class FileUtil(context: Context, packageName: String) {

    companion object {

        /**
         * These fields are shared by every instance and hold empty strings until a constructor has
         * run.
         */
        private var STORAGE_PATH = ""
        private var DOWNLOAD_DIR = ""
        private var PACKAGE_NAME = ""
        private var APP_CACHE_EXTERNAL_DIR = ""

    }

    init {
            STORAGE_PATH = getExternalStorageDir(context)
            // For example, a storage root of "/storage/emulated/0" gives
            // "/storage/emulated/0/Download/", with the trailing slash that getPath relies on.
            DOWNLOAD_DIR = STORAGE_PATH + "/" + Environment.DIRECTORY_DOWNLOADS + "/"

            // An empty string here makes cleanGeneralCache skip the external cache.
            APP_CACHE_EXTERNAL_DIR = context.externalCacheDir?.absolutePath ?: ""

            PACKAGE_NAME = packageName
            checkDir(DOWNLOAD_DIR)
    }

    /**
     * mkdir creates only the last level, so the parent must already exist. A failure is ignored,
     * and an empty path does nothing.
     */
    fun checkDir(dirPath: String) {
        if (dirPath != "") {
            val dir = File(dirPath)
            if (!dir.exists())
                dir.mkdir()
        }

    }

    /**
     * Returns the text after the final "/", so "a/b.pdf" gives "b.pdf", a path ending in "/" gives
     * "", and a path with no slash comes back whole.
     */
    fun getFileName(path: String): String {
        val segments = path.split("/".toRegex()).toTypedArray()
        return segments[segments.size - 1]
    }

    fun getPath(url: String): String {
        val name = getFileName(url)
        return DOWNLOAD_DIR + name
    }

    /**
     * Returns false for a directory as well as for a missing path.
     */
    fun isExists(url: String): Boolean {
        return File(url).isFile
    }

    fun openRequiredIntent(path: String, context: Context) {
        // The path is percent-decoded before File sees it, so "%20" becomes a space. URLDecoder
        // also turns "+" into a space.
        val filePath = decodeUrl(path)

        try {
            val file = File(filePath)
            val uri: Uri = getUri(file, context)

            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
            intent.setDataAndType(uri, getMime(uri))
            // The grant lets the receiving app read the content URI produced by FileProvider.
            if (AndroidAPI.IS_ABOVE_MARSHMALLOW) {
                intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            context.startActivity(intent)
        } catch (e: Exception) {
            ErrorText.showError("DownloadFileOpen", true, e.toString())
            Toast.makeText(context, R.string.s_no_app_to_handle_this_file, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the input unchanged whenever decoding fails.
     */
    private fun decodeUrl(url: String): String {
        var decoded = ""
        try {
            val charSet = "UTF-8"
            decoded = URLDecoder.decode(url, charSet)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            decoded = url
        } catch (e: IllegalArgumentException) {
            // A "%" not followed by two hex digits, e.g. "100%.pdf", is kept as it stands.
            decoded = url
        }
        return decoded
    }

    fun getMime(uri: Uri): String? {
        var type: String? = "*/*"
        val ext: String

        val mime: MimeTypeMap = MimeTypeMap.getSingleton()
        if (mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
            ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())

            type = mime.getMimeTypeFromExtension(ext)
        }
        return type
    }

    /**
     * The authority, package name plus ".provider", must match a provider declared for the app.
     * Otherwise FileProvider throws, and openRequiredIntent catches it.
     */
    fun getUri(path: File, context: Context): Uri {
        return if (AndroidAPI.IS_BELOW_NOUGAT_1) {
            Uri.fromFile(path)
        } else {
            FileProvider.getUriForFile(
                context
                , PACKAGE_NAME + ".provider"
                , path
            )
        }
    }

    /**
     * For "/a/cache" the name "cache" is removed, leaving "/a/", and mkdirs creates that parent.
     * It returns true only if something was created.
     */
    private fun checkNestedDirectories(path: String): Boolean {
        val fileNames = getFileName(path)
        val dirPath = if (fileNames != "") path.replace(fileNames, "") else path
        return File(dirPath).mkdirs()
    }

    private fun deleteDirectory(cacheDir: String) {
        val dir = File(cacheDir)

        if (dir.exists()) {
            try {
                delete(dir)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Deletes depth-first. A directory is removed only once it is empty after its children are
     * deleted, and a directory whose list is null is left as it is.
     */
    @Throws(Exception::class)
    private fun delete(file: File) {
        if (file.isDirectory) {
            if (file.list() == null) {
                return
            }
            if (file.list()!!.size == 0) {
                file.delete()
            } else {
                for (fileName in file.list()!!) {
                    delete(File(file, fileName))
                }
                if (file.list()!!.isEmpty()) {
                    file.delete()
                }
            }
        } else {
            file.delete()
        }
    }

    /**
     * Removes the external cache folder and then the internal cache folder, including the folders
     * themselves and not only their contents.
     */
    fun cleanGeneralCache(context: Context) {
        if (APP_CACHE_EXTERNAL_DIR != "") {
            checkNestedDirectories(APP_CACHE_EXTERNAL_DIR)
            deleteDirectory(APP_CACHE_EXTERNAL_DIR)
        }

        val cachePath = context.cacheDir.path
        deleteDirectory(cachePath)
    }

    /**
     * For example, "photo.jpg" gives "JPG", which is found in IMAGE_SET, so the result is "image".
     * ".jpg" has an empty base name and "file." has an empty extension, so both give "other".
     */
    fun getFileTypes(fileName: String): String {
        val fileFormat = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
        val newfileName: String

        // Names made only of dots and spaces, or with no dot at all, return "other" early.
        newfileName = if (fileName.replace(".", "").trim() == "") {
            return "other"
        } else {
            if (!fileName.contains(".")) {
                return "other"
            }
            fileName.substring(0, fileName.lastIndexOf("."))
        }
        if (newfileName.trim() == "") {
            return "other"
        }

        if (fileFormat.trim() == "") {
            return "other"
        }

        var type = "other"
        val upperCased = fileFormat.uppercase(Locale.getDefault())
        // The sets are checked in order: image, video, music, doc, file. The first match wins.
        if (ExtensionSet.IMAGE_SET.contains(upperCased)) {
            type = "image"
        } else {
            if (ExtensionSet.VIDEO_SET.contains(upperCased)) {
                type = "video"
            } else {
                if (ExtensionSet.MUSIC_SET.contains(upperCased)) {
                    type = "music"
                } else {
                    if (ExtensionSet.DOC_SET.contains(upperCased)) {
                        type = "doc"
                    } else {
                        if (ExtensionSet.FILE_SET.contains(upperCased)) {
                            type = "file"
                        }
                    }
                }
            }
        }
        return type
    }

    /**
     * For example, ".../song.mp3" gives "music", which becomes "Music". A name that matches no set
     * returns the whole URL unchanged.
     */
    fun getTitle(url: String): String {
        var result = url
        val fileName = getFileName(url)
        val type = getFileTypes(fileName)

        if (type != "other") {
            val firstChar = type.substring(0, 1).uppercase(Locale.getDefault())
            val data = type.substring(1)
            result = firstChar + data
        }

        return result
    }

    private fun getExternalStorageDir(context: Context): String {
        val storageDir =
            if (AndroidAPI.IS_ABOVE_Q) {
                getPrimaryStorageVolumeForAPI30AndAbove(context)
            } else {
                if (AndroidAPI.IS_ABOVE_MARSHMALLOW) {
                    getPrimaryStorageVolumeForAPI24AndAbove(context)
                } else {
                    getPrimaryStorageVolumeForAPIBelow24()
                }
            }

        // Falls back to the Environment path when the volume lookup yields null.
        return storageDir ?: getPrimaryStorageVolumeForAPIBelow24()
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private fun getPrimaryStorageVolumeForAPI30AndAbove(context: Context): String? {
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
        // Any null along the chain, such as a missing service or an unmounted volume, gives null.
        return storageManager?.primaryStorageVolume?.directory?.path
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun getPrimaryStorageVolumeForAPI24AndAbove(context: Context): String? {
        var path: String? = null
        try {
            val sm = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
            // StorageVolume.getPath() is hidden, so it is called through reflection
            path = Class.forName("android.os.storage.StorageVolume").getMethod("getPath")
                ?.invoke(sm?.primaryStorageVolume)
                    as? String

        } catch (e: Exception) {
            Logger.logError("File Path Error", e.toString())
        }
        return path
    }

    private fun getPrimaryStorageVolumeForAPIBelow24(): String {
        return Environment.getExternalStorageDirectory().path
    }

}
