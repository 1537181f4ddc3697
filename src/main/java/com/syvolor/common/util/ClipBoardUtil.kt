package com.syvolor.common.util

import android.content.ClipboardManager
import android.content.Context

class ClipBoardUtil {
    /**
     * It returns an Empty String if there is nothing in the Clipboard.
     * Or else it returns Null.
     * Or else it returns String Value
     */
    fun pasteFromClipBoard(context: Context) : String? {
        // Null when the clipboard service is missing or has no clip; an empty string only when a
        // clip exists with zero items.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard?.primaryClip != null) {// checking Clipboard is Empty or not
            if (clipboard.primaryClip!!.itemCount == 0) {
                return ""
            }
        }
        // Otherwise the first item's text, trimmed, or null if that item has no text.
        return clipboard?.primaryClip?.getItemAt(0)?.text?.toString()?.trim()
    }
}
