/*
 * Resolves and creates storage directories, and checks for or deletes files inside them. getPath
 * builds a named folder under the app-specific external files directory when
 * AndroidAPI.IS_ABOVE_PIE is true, and under the shared external storage root otherwise. The
 * getAppData* methods always use getExternalFilesDir with the given name. The existence and delete
 * helpers join the directory and file name with "/".
 */
package com.syvolor.common.dir

import android.content.Context
import android.os.Environment

import com.syvolor.values.AndroidAPI

import java.io.File

class DirectorySet {
    fun getPath(context: Context, DIR_NAME: String): File {
        val externalPath: String
        externalPath = if (AndroidAPI.IS_ABOVE_PIE) context.getExternalFilesDir("")
                .toString() else Environment.getExternalStorageDirectory().toString()
        val path = File("$externalPath/$DIR_NAME")
        // mkdir creates only the last path segment, so it fails if the base directory is itself
        // missing.
        if (!path.exists()) path.mkdir()
        if (!path.exists()) getPathAgain(context, DIR_NAME)
        return path
    }

    // Falls back to a nested directory of the same name inside the base directory
    private fun getPathAgain(context: Context, DIR_NAME: String): File {
        val externalPath: String
        externalPath = if (AndroidAPI.IS_ABOVE_PIE) context.getExternalFilesDir("")
                .toString() else Environment.getExternalStorageDirectory().toString()
        // For example, DIR_NAME "logs" gives base/logs/logs, and mkdirs also creates the missing
        // parent base/logs.
        val path = File(File("$externalPath/$DIR_NAME"), DIR_NAME)
        if (!path.exists()) path.mkdirs()
        if (!path.isDirectory) path.mkdirs()
        return path
    }

    fun isFileExists(context: Context, LOCAL_DIR_NAME: String, LOCAL_FILE_NAME: String): Boolean {
        // getPath may create the directory as a side effect of this check.
        val file = "${getPath(context, LOCAL_DIR_NAME)}/$LOCAL_FILE_NAME"
        return File(file).exists()
    }

    fun getAppDataPath(context: Context, DIR_NAME: String) : File? {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed back to the caller.
        val path = context.getExternalFilesDir(DIR_NAME)
        if (path == null) return null
        if (!path.exists()) path.mkdir()
        return path
    }

    fun checkAppDataAccess(context: Context, LOCAL_DIR_NAME: String, LOCAL_FILE_NAME: String): File? {
        val path = getAppDataPath(context, LOCAL_DIR_NAME)
        // A File is returned only for a writable directory; the file itself is not created.
        if (path != null && path.canWrite())
            return File("$path/$LOCAL_FILE_NAME")
        return null
    }

    fun isAppDataFileExists(context: Context, LOCAL_DIR_NAME: String, LOCAL_FILE_NAME: String): Boolean {
        val file = "${getAppDataPath(context, LOCAL_DIR_NAME)}/$LOCAL_FILE_NAME"
        return File(file).exists()
    }

    fun deleteAppDataFile(context: Context, LOCAL_DIR_NAME: String, LOCAL_FILE_NAME: String)
            : Boolean {
        val path = getAppDataPath(context, LOCAL_DIR_NAME)
        val file = File("$path/$LOCAL_FILE_NAME")
        // false covers both a file that does not exist and a failed delete.
        if (file.exists()) return file.delete()
        return false
    }
}
