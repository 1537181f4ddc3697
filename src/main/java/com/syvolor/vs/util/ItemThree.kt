/*
 * Wraps an inflated item row. The root view is cast to LinearLayout, so any other root type
 * throws, and the title and notes views are found and coloured once when the object is created.
 */
package com.syvolor.vs.util

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.attrs.Tools

class ItemThree(v: View, tools: Tools) {
    val parent: LinearLayout
    val title: TextView
    val notes: EditText

    init {
        parent = v as LinearLayout
        title = v.findViewById(R.id.x_title)
        notes = v.findViewById(R.id.x_content)
        tools.setTextColor(title, R.color.c_sheet_text_1)
        tools.setTextColor(notes, R.color.c_sheet_text_1)
        tools.setHintColor(notes, R.color.c_sheet_sub_text_1)
        notes.setBackgroundColor(ContextCompat.getColor(notes.context, R.color.c_sheet_item_3_notes_background_1))
    }
}
