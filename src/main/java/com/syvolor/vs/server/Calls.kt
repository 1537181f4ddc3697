/*
 * Fetches remote JSON through the GET helper inherited from Connector and turns it into app state
 * and list contents. call loads the main config into the shared AppData and decides whether the ok
 * or the back action runs. getCategories and getVideos build their URLs from AppData fields that
 * call fills, so call has to succeed first. Each network method runs in three phases through
 * doCoroutineTask: doFirst shows a loading view, task does the fetch, and after updates the views,
 * with a local error flag passing from task to after. performShare downloads a file and hands its
 * Uri, or null, to a callback.
 */
package com.syvolor.vs.server

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.ads.util.AdParser
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.listener.DownloadListener
import com.syvolor.common.net.conn.Connector
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.net.state.CheckNetState
import com.syvolor.common.page.BaseActivity
import com.syvolor.common.util.Logger
import com.syvolor.common.util.doCoroutineTask
import com.syvolor.values.ErrorText
import com.syvolor.values.model.AppModel
import com.syvolor.values.model.AppText
import com.syvolor.vs.adp.CategoryAdapter
import com.syvolor.vs.adp.VideoAdapter
import com.syvolor.vs.model.CategoryModel
import com.syvolor.vs.model.VideoListModel
import com.syvolor.vs.model.VideoModel
import com.syvolor.vs.page.MainActivity
import com.syvolor.vs.util.AppData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Extends Connector for doGetCall and parseValue. It keeps no fields of its own, so all results go
 * into the AppData, adapters and views that callers pass in.
 */
class Calls : Connector() {
    /**
     * Flow: show progressBar, then download and parse the config into appData, then run exactly
     * one of okActionPerformer or backActionPerformer, and hide progressBar again. Either
     * performer may be null, in which case that outcome only hides the bar (and shows the toast on
     * error).
     */
    fun call(
        activity: BaseActivity, progressBar: ProgressBar, appData: AppData,
        okActionPerformer: ActionPerformer?,
        backActionPerformer: ActionPerformer?
    ) {
        // This is written inside task and read inside after, because after gets no result value
        // from this task.
        var error = false
        activity.lifecycleScope.doCoroutineTask(doFirst = {
            progressBar.visibility = View.VISIBLE
        }, task = {
            try {
                val adsConfigParser = AdParser()
                // Every getString/getInt/getBoolean/getJSONObject below throws if its key is
                // missing or has the wrong type. That makes each key a required field: any single
                // failure skips the rest of the block and lands in the catch, which clears
                // appData.
                val jsonObj = JSONObject(doGetCall("https://data.example/config/v2/index_02.json"))
                //MAIN
                appData.versionCode = jsonObj.getInt("VersionCode")
                appData.file = jsonObj.getString("File")
                appData.fallbackFile = jsonObj.getString("FallbackFile")
                appData.menu = jsonObj.getString("Menu")
                appData.video = jsonObj.getString("Video")
                appData.youtubeKey = jsonObj.getString("YoutubeKey")
                appData.enableAutoClearJunk = jsonObj.getBoolean("AutoJunkClear")
                appData.isLicenseCheck = jsonObj.getBoolean("LicenseCheck")
                appData.isStoreCheck = jsonObj.getBoolean("StoreCheck")
                appData.isContactEnabled = jsonObj.getBoolean("ContactEnabled")
                appData.imageHolderElseYouTubeHolder =
                    jsonObj.getBoolean("ImageHolder")
                appData.activePlayListLimit = jsonObj.getInt("PlayListLimit")
                appData.fastScroll = jsonObj.getBoolean("FastScroll")
                appData.thumbPrefix = jsonObj.getString("ThumbPrefix")
                appData.markerImageUrl = jsonObj.getString("MarkerImage")
                appData.privacy = jsonObj.getString("Privacy")
                appData.terms = jsonObj.getString("Terms")
                // Vendor strings are added in array order to whatever appData.vendors already
                // holds, and nothing here empties the list first.
                val jsonArray = jsonObj.getJSONArray("Vendors")
                for (i in 0 until jsonArray.length()) {
                    appData.vendors.add(jsonArray.getString(i))
                }

                //STYLE
                val styleJsonObj = jsonObj.getJSONObject("Style")
                // All four style holders read from the same Style object; the string names the
                // section each holder is built from.
                adsConfigParser.initMultipleStyleConfigHolder(
                    appData.ad_all_style_holder,
                    styleJsonObj,
                    "All"
                )
                adsConfigParser.initMultipleStyleConfigHolder(
                    appData.ad_banner_style_holder,
                    styleJsonObj,
                    "Banner"
                )
                adsConfigParser.initMultipleStyleConfigHolder(
                    appData.ad_rectangle_banner_style_holder,
                    styleJsonObj,
                    "RectangleBanner"
                )
                adsConfigParser.initMultipleStyleConfigHolder(
                    appData.ad_banner_extended_style_holder,
                    styleJsonObj,
                    "BannerExtended"
                )

                //PROMOTION
                val promoObj = jsonObj.getJSONObject("Promote")
                // The Promote object must contain Icon, IsVisible and Package, even when IsVisible
                // is false.
                appData.promoteAppIcon = promoObj.getString("Icon")
                appData.promoteIsVisible = promoObj.getBoolean("IsVisible")
                appData.promoteAppPackage = promoObj.getString("Package")

                //UPDATION
                val versionObj = jsonObj.getJSONObject("Update")
                // Version is stored as a string, unlike the integer VersionCode at the top level.
                appData.isMandatoryUpdate = versionObj.getBoolean("Mandatory")
                appData.latestVersion = versionObj.getString("Version")
                appData.changes = versionObj.getString("Changes")

                //ADS
                val adObj = jsonObj.getJSONObject("ADs")
                // This is a second network request. The body fetched from the URL in
                // ADs.QurekaIndex is handed straight to QurekaSdk.parseConfig, and a network or
                // parse failure there also aborts the whole config and clears appData.
                QurekaSdk.parseConfig(doGetCall(adObj.getString("QurekaIndex")))
                // This helper receives all of appData and the ADs object rather than a single
                // holder.
                adsConfigParser.initStartIOConfig(appData, adObj)

                //INDIVIDUAL ADS
                val individualAdObj = adObj.getJSONObject("Individual")
                // Interstitial and list helpers take the parent object plus a key name. The banner
                // and dialog helpers from 144 on get their array already pulled out with
                // getJSONArray, so a missing banner key throws here in call instead of inside the
                // parser.
                adsConfigParser.initMultipleInterstitialConfigHolder(
                    appData.ad_main_i_1,
                    individualAdObj,
                    "main_i_1"
                )
                adsConfigParser.initMultipleInterstitialConfigHolder(
                    appData.ad_play_i_1,
                    individualAdObj,
                    "play_i_1"
                )
                adsConfigParser.initMultipleInterstitialConfigHolder(
                    appData.ad_clean_i_1,
                    individualAdObj,
                    "clean_i_1"
                )
                adsConfigParser.initMultipleInterstitialConfigHolder(
                    appData.ad_starred_i_1,
                    individualAdObj,
                    "starred_i_1"
                )
                adsConfigParser.initMultipleInterstitialConfigHolder(
                    appData.ad_addfav_i_1,
                    individualAdObj,
                    "addfav_i_1"
                )
                adsConfigParser.initMultipleInterstitialConfigHolder(
                    appData.ad_addfav_i_2,
                    individualAdObj,
                    "addfav_i_2"
                )
                // Each banner placement must be present as a JSON array under its own key in
                // Individual. One missing key, such as about_b_2, fails the whole config.
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_launch_b_1,
                    individualAdObj.getJSONArray("launch_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_launch_b_2,
                    individualAdObj.getJSONArray("launch_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_launch_b_3,
                    individualAdObj.getJSONArray("launch_b_3")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_main_b_1,
                    individualAdObj.getJSONArray("main_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_main_b_2,
                    individualAdObj.getJSONArray("main_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_main_b_3,
                    individualAdObj.getJSONArray("main_b_3")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_play_b_1,
                    individualAdObj.getJSONArray("play_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_play_b_2,
                    individualAdObj.getJSONArray("play_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_play_b_3,
                    individualAdObj.getJSONArray("play_b_3")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_settings_b_1,
                    individualAdObj.getJSONArray("settings_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_settings_b_2,
                    individualAdObj.getJSONArray("settings_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_contact_b_1,
                    individualAdObj.getJSONArray("contact_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_contact_b_2,
                    individualAdObj.getJSONArray("contact_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_apps_b_1,
                    individualAdObj.getJSONArray("apps_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_apps_b_2,
                    individualAdObj.getJSONArray("apps_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_about_b_1,
                    individualAdObj.getJSONArray("about_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_about_b_2,
                    individualAdObj.getJSONArray("about_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_update_b_1,
                    individualAdObj.getJSONArray("update_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_update_b_2,
                    individualAdObj.getJSONArray("update_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_starred_b_1,
                    individualAdObj.getJSONArray("starred_b_1")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_starred_b_2,
                    individualAdObj.getJSONArray("starred_b_2")
                )
                adsConfigParser.initBannerAdConfigHolder(
                    appData.ad_starred_b_3,
                    individualAdObj.getJSONArray("starred_b_3")
                )
                // The dialog placements follow the same required-array rule as the banners above.
                adsConfigParser.initDialogAdConfigHolder(
                    appData.ad_main_d_1,
                    individualAdObj.getJSONArray("main_d_1")
                )
                adsConfigParser.initDialogAdConfigHolder(
                    appData.ad_starred_d_1,
                    individualAdObj.getJSONArray("starred_d_1")
                )

                //LIST ADS
                val listAdObj = adObj.getJSONObject("List")
                // These keys are looked up in ADs.List, not in ADs.Individual.
                adsConfigParser.initMultipleBannerListConfigHolder(
                    appData.ad_listmain_b_1,
                    listAdObj,
                    "listmain_b_1"
                )
                adsConfigParser.initMultipleBannerListConfigHolder(
                    appData.ad_liststar_b_1,
                    listAdObj,
                    "liststar_b_1"
                )
                adsConfigParser.initMultipleBannerListConfigHolder(
                    appData.ad_listextra_b_1,
                    listAdObj,
                    "listextra_b_1"
                )

                // The source URL depends on the downloaded VersionCode, not on the installed
                // build. Exactly 7 reads the AppList URL, and any other value, for example 6 or 8,
                // reads AppListFallback. This is a third network request.
                val jsonArrayAppList = if (appData.versionCode == 7) {
                    JSONArray(doGetCall(jsonObj.getString("AppList")))
                } else {
                    JSONArray(doGetCall(jsonObj.getString("AppListFallback")))
                }
                // Each entry becomes an AppModel with its icon, package, flags and per-language
                // text.
                for (i in 0 until jsonArrayAppList.length()) {
                    val appObj = jsonArrayAppList.getJSONObject(i)
                    val appModel = AppModel()
                    appModel.appIcon = appObj.getString("Icon")
                    appModel.appPackage = appObj.getString("Package")
                    appModel.tag = appObj.getBoolean("Tag")
                    appModel.enabled = appObj.getBoolean("Enabled")

                    // Both "en" and "hi" text objects are required. One entry lacking either
                    // throws, and the catch then wipes appData, including apps already added from
                    // earlier entries.
                    val textObj = appObj.getJSONObject("Text")
                    val appTextEn = AppText()
                    val textEnObj = textObj.getJSONObject("en")
                    appTextEn.appName = textEnObj.getString("Name")
                    appTextEn.appDesc = textEnObj.getString("Desc")
                    appModel.appText["en"] = appTextEn

                    val appTextHi = AppText()
                    val textHiObj = textObj.getJSONObject("hi")
                    appTextHi.appName = textHiObj.getString("Name")
                    appTextHi.appDesc = textHiObj.getString("Desc")
                    appModel.appText["hi"] = appTextHi
                    // Disabled entries are still parsed in full, so they must be well-formed, but
                    // they are not kept in appList.
                    if (appModel.enabled == true) {
                        appData.appList.add(appModel)
                    }
                }
            } catch (ex: java.lang.Exception) {
                // Clearing stops a partly filled appData from being used after a failure midway
                // through.
                appData.clear()
                error = true
                Logger.logError("Config", ex.toString())
            }
        }, after = {
            if (CheckNetState.isNetActive(activity)) {
                if (error) {
                    Toast.makeText(
                        progressBar.context, R.string.s_something_went_wrong, Toast.LENGTH_SHORT
                    ).show()
                    backActionPerformer?.perform()
                } else {
                    okActionPerformer?.perform()
                }
            } else {
                backActionPerformer?.perform()
            }
            progressBar.visibility = View.GONE
        })
    }

    /**
     * Loads the category menu, fills categoryAdapter and hides footerView. On the first load it
     * also adds the menu transition and selects the first item. Any failure only logs and hides
     * the footer, leaving the adapter as it was.
     */
    fun getCategories(
        activity: MainActivity,
        appData: AppData,
        footerView: View,
        categoryAdapter: CategoryAdapter
    ) {
        var error = false
        // The locale is read once before the coroutine starts and is used as a key inside each
        // Category object. If it is "hi", the name comes from Category.hi, and a category without
        // that key fails the whole batch.
        val currentLocale = activity.currentLocale
        activity.lifecycleScope.doCoroutineTask(doFirst = {
            footerView.visibility = View.VISIBLE
        }, task = {
            return@doCoroutineTask try {
                // This uses the same VersionCode rule as call: 7 picks file, anything else picks
                // fallbackFile.
                val link = if (appData.versionCode == 7) appData.file else appData.fallbackFile
                // menu and the file name are joined with no separator added.
                doGetCall(appData.menu + link)
            } catch (ex: Exception) {
                error = true
                Logger.logError("Category", ex.toString())
                ""
            }
        }, after = { json ->
            try {
                // The empty string is the task's failure result. Throwing here sends both failure
                // cases to the catch below.
                if (error || json == "") throw Exception()
                val list = arrayListOf<CategoryModel>()
                val jsonArray = JSONArray(json)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val categoryModel = CategoryModel()
                    // File and Id pass through parseValue before storing, while the category name
                    // is stored as read.
                    categoryModel.file = parseValue(jsonObject.getString("File"))
                    categoryModel.setKey(parseValue(jsonObject.getString("Id")))
                    categoryModel.categoryName =
                        jsonObject.getJSONObject("Category").getString(currentLocale)
                    list.add(categoryModel)
                }
                // The count is taken before addItems changes it. With 0 items, the transition is
                // added before the items and the first item is selected after them. With 5 items,
                // neither runs.
                val initialCount = categoryAdapter.count
                if (categoryAdapter.count == 0) {
                    activity.addTransitionMenu()
                }
                categoryAdapter.addItems(list)
                footerView.visibility = View.GONE
                if (initialCount == 0) activity.selectFirstMenuItem()
            } catch (ex: Exception) {
                Logger.logError("Category", ex.toString())
                footerView.visibility = View.GONE
            }
        })
    }

    /**
     * Loads one page of videos from video + filePath + fileName into videoAdapter. Whether parsing
     * succeeds or fails, after then scrolls to the top if the adapter has items, hides footerView
     * and calls handleDeepLink.
     */
    fun getVideos(
        activity: MainActivity,
        appData: AppData,
        footerView: View,
        videoAdapter: VideoAdapter,
        filePath: String,
        fileName: String,
        videoListView: RecyclerView
    ) {
        var error = false
        activity.lifecycleScope.doCoroutineTask(doFirst = {
            footerView.visibility = View.VISIBLE
        }, task = {
            return@doCoroutineTask try {
                // The three parts are concatenated directly, so any separators must already be in
                // filePath or fileName.
                doGetCall(appData.video + filePath + fileName)
            } catch (ex: java.lang.Exception) {
                error = true
                // Network errors are reported here with true, and parse errors in after with
                // false.
                ErrorText.showError("Video", true, ex.toString())
                ""
            }
        }, after = { json ->
            try {
                if (error || json == "") throw Exception()
                val jsonObj = JSONObject(json)
                val list = arrayListOf<VideoListModel>()
                // optInt yields 0 when NextPage is missing or not a number, which ends paging at
                // 403. list is the same object filled below, so the model sees the added entries.
                val model = VideoModel(nextPage = jsonObj.optInt("NextPage"), list)

                val jsonArrayList = jsonObj.getJSONArray("List")
                for (j in 0 until jsonArrayList.length()) {
                    val videoObj = jsonArrayList.getJSONObject(j)
                    list.add(
                        VideoListModel(
                            parseValue(videoObj.getString("H")),
                            parseValue(videoObj.getString("Id")),
                            parseValue(videoObj.getString("D")),
                            parseValue(videoObj.optString("T", ""))
                        )
                    )
                }
                // The first page adds the video transition before its items.
                if (videoAdapter.itemCount == 0) {
                    activity.addTransitionVideo()
                    videoAdapter.addItems(model)
                } else {
                    // For later pages, the adapter's last three items are put at the front of the
                    // new list before adding. A page of 10 videos becomes a 13-item model whose
                    // first three come from the current adapter.
                    model.list.addAll(0, videoAdapter.getLast3Items())
                    videoAdapter.addItems(model)
                }
                // A NextPage of 0, whether explicit or missing, ends further loading.
                if (model.nextPage == 0) activity.stopLoadingMoreVideos()
            } catch (ex: Exception) {
                ErrorText.showError("Video", false, ex.toString())
                // Any failure also stops paging, so a bad page is not retried by further
                // scrolling.
                activity.stopLoadingMoreVideos()
            }
            if (videoAdapter.itemCount != 0) videoListView.layoutManager!!.scrollToPosition(0)
            footerView.visibility = View.GONE
            activity.handleDeepLink()
        })
    }

    /**
     * Resolves a shareable file: shows a "preparing" toast, downloads fileLink and passes the
     * result to onSuccess. onSuccess receives null both when there is no link and when the
     * download reports no path.
     */
    fun performShare(
        activity: Activity,
        downloader: Downloader,
        fileLink: String?,
        onSuccess: (file: Uri?) -> Unit
    ) {
        // The toast is shown before the null check, so it appears even when there is nothing to
        // download.
        Toast.makeText(activity, R.string.s_preparing, Toast.LENGTH_SHORT).show()
        // A null link skips the downloader and calls onSuccess at once, synchronously.
        if (fileLink == null) {
            onSuccess(null)
            return
        }

        // Only onDownloadComplete is overridden, so onSuccess runs only if the downloader calls
        // that method.
        downloader.startDownload(fileLink, activity, false, object : DownloadListener {
            override fun onDownloadComplete(path: String?) {
                path?.let {
                    // Uri.parse wraps the path string as given, so a bare file path gives a Uri
                    // without a scheme.
                    onSuccess(Uri.parse(it))
                } ?: run { onSuccess(null) }
            }
        }, false)
    }
}
