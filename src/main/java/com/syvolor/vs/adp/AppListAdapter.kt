/*
 * A RecyclerView adapter that lists apps, each row showing an icon, a localized name and
 * description, and an optional "new" badge. Rows are only ever appended through addItems, and each
 * append notifies just the inserted range. The language is captured once when the adapter is built
 * and used for every bind. Tapping a row passes the app's package to PlayStoreLink.checkForUpdate.
 */
package com.syvolor.vs.adp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.page.BaseApp
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.values.model.AppModel
import com.syvolor.vs.util.getApp

class AppListAdapter(activity: AppCompatActivity) :
    RecyclerView.Adapter<AppListAdapter.MyViewHolder>() {

    private val tools: Tools = activity.getApp().tools
    private var inflater: LayoutInflater = tools.getInflater(activity)
    private val list: MutableList<AppModel> = mutableListOf()
    private val glide: GlideImageLoader = activity.getApp().glideImageLoader
    /**
     * Read once at construction, so rows bound later keep this language even if the app's language
     * changes.
     */
    private val locale = BaseApp.localeManager.getLanguage()
    private val link = PlayStoreLink()

    fun addItems(list: List<AppModel>) {
        this.list.addAll(list)
        // The insert start is derived after appending. For example, 3 existing rows plus 2 new
        // ones give a size of 5, so the range starts at 3 with a count of 2. An empty input
        // notifies a zero-length range.
        notifyItemRangeInserted(this.list.size - list.size, list.size)
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppListAdapter.MyViewHolder {
        return MyViewHolder(
            tools.inflateView(
                inflater,
                R.layout.l_item_4,
                parent
            )
        )
    }

    override fun onBindViewHolder(holder: AppListAdapter.MyViewHolder, position: Int) {
        val model = list[position]
        // Clearing first keeps a recycled holder from showing the previous row's icon while Glide
        // loads the new one.
        holder.banner.setImageDrawable(null)
        glide.loadImages(holder.banner, model.appIcon)
        val appText = model.getAppText(locale)
        holder.title.text = appText.appName
        holder.content.text = appText.appDesc
        holder.item.setOnClickListener {
            // A null package is passed on as an empty string.
            link.checkForUpdate(holder.item.context, model.appPackage ?: "")
        }
        holder.tag.setImageResource(
            if (model.tag == true) R.drawable.v_new_1 else 0
        )
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
        val banner: ImageView = item.findViewById(R.id.x_banner)
        val tag: ImageView = item.findViewById(R.id.x_tag)
        val title: TextView = item.findViewById(R.id.x_txt_1)
        val content: TextView = item.findViewById(R.id.x_txt_2)

        /**
         * Text styling runs once per holder rather than on every bind.
         */
        init {
            tools.setBoldText(title)
            tools.setMaxNumberOfLines(title, 2)
            tools.setTextColor(title, R.color.c_sheet_text_1)
            tools.setMaxNumberOfLines(content, 2)
            tools.setTextColor(content, R.color.c_sheet_sub_text_1)
        }
    }

}
