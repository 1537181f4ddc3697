/*
 * A ListView-style BaseAdapter for the category list. addItems replaces the whole contents and
 * redraws everything. getView builds and styles a new row on every call and sets only the category
 * name. The count badge is fully styled but always hidden.
 */
package com.syvolor.vs.adp

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.attrs.Tools
import com.syvolor.vs.model.CategoryModel

class CategoryAdapter(private val activity: Activity, private val tools: Tools) : BaseAdapter() {

    private val list: MutableList<CategoryModel> = mutableListOf()
    private var inflater: LayoutInflater = tools.getInflater(activity)

    /**
     * Replaces rather than appends, so the adapter shows exactly the latest list passed in.
     */
    fun addItems(list: ArrayList<CategoryModel>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflated with no parent and without reusing convertView, so every call repeats all the
        // styling below on a new view.
        val view = tools.inflateView(inflater, R.layout.l_category, null)
        val icon = view.findViewById<ImageView>(R.id.x_icon)
        val name = view.findViewById<TextView>(R.id.x_name)
        val count = view.findViewById<TextView>(R.id.x_count)
        val model = list[position]

        icon.setImageResource(R.mipmap.i_play)
        tools.setTintOnImageView(icon, R.color.c_sheet_image_tint_1)

        tools.setMaxNumberOfLines(name, 1)
        tools.setMaxNumberOfLines(count, 1)

        tools.setTextColor(name, R.color.c_sheet_hamburger_text_1)
        tools.setTextColor(count, R.color.c_sheet_hamburger_text_1)

        tools.setTextSize(count, R.dimen.dimen_10_dp)

        val size1 = tools.getSizeFromDimen(activity, R.dimen.dimen_1_dp)
        val size3 = tools.getSizeFromDimen(activity, R.dimen.dimen_3_dp)
        // Pads the count with the 3 dp and 1 dp sizes before the rounded background is applied.
        tools.setPadding(count, size3, size1, size3, size1)
        count.setBackgroundResource(R.drawable.d_button_3)

        tools.setTextViewGravity(count, Gravity.CENTER)
        tools.setTextViewGravity(name, Gravity.CENTER_VERTICAL)

        // Using the same minimum for height and width keeps a one-digit count from shrinking below
        // a square badge.
        val minSize = tools.getSizeFromDimen(activity, R.dimen.dimen_20_dp)
        count.minimumHeight = minSize
        count.minWidth = minSize

        // The count is hidden regardless of the model, so only the name is visible in the row.
        count.visibility = View.GONE
        name.text = model.categoryName

        return view
    }
}
