/*
 * Keeps a favourites list of VideoListModel entries as a JSON array in one app data file, and
 * shows the popups that add to it or remove from it. performStarPopup looks up the file, then
 * readWrite parses it and either appends the model through write or reports that it is already
 * there. The popup's title text then records which of these happened, and the positive action
 * removes the entry through writeList only in the already-present case. getList reads the same
 * file, and every method shares the one DirectorySet and Gson held in the companion.
 */
package com.syvolor.vs.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.dialog.SimplePopup
import com.syvolor.common.dir.DirectorySet
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.vs.model.VideoListModel
import com.syvolor.vs.page.MainActivity
import com.syvolor.vs.page.PlayerActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File

class DialogBox {

    companion object {

        private const val APP_PACKAGE = "com.syvolor.bhojpuribhajan"
        private const val APP_FAV_FILE = "starred.json"

        private var directorySet: DirectorySet = DirectorySet()
        private var gson: Gson = GsonBuilder().create()

        /**
         * Runs the add-or-remove flow for one model. Adding happens as soon as the popup opens,
         * and only removal waits for the user to confirm.
         */
        fun performStarPopup(activity: Activity, tools: Tools, model: VideoListModel) {
            val simplePopup: SimplePopup =
                SimplePopup(activity, null, null, R.string.s_do_you_want_to_delete_it_from_fav, R.string.s_no, R.string.s_yes, tools)
            simplePopup.show()
            tools.setTextColor(simplePopup.negative, R.color.c_sheet_dialog_btn_text_1)
            tools.setTextColor(simplePopup.positive, R.color.c_sheet_dialog_btn_text_1)
            tools.setTextViewBackgroundResource(simplePopup.positive, R.drawable.d_button_2)
            tools.setTextViewBackgroundResource(simplePopup.negative, R.drawable.d_button_2)

            // The spinner is inflated for the popup body and added to it, so it shows inside the
            // popup while the file work runs.
            val progressBar: View = tools.inflateView(activity, R.layout.l_control_progress, simplePopup.getBody())
            simplePopup.getBody().addView(progressBar)
            tools.setViewGravity(progressBar, Gravity.CENTER)
            tools.setHeightWidth(tools.getSizeFromDimen(activity, R.dimen.dimen_80_dp), ViewGroup.LayoutParams.WRAP_CONTENT, simplePopup.titleTv)

            progressBar.visibility = View.VISIBLE

            // A null file means the favourites file can't be reached, so the popup closes without
            // reading or writing anything.
            val file: File? = directorySet.checkAppDataAccess(activity, APP_PACKAGE, APP_FAV_FILE)
            if (file == null) {
                progressBar.visibility = View.GONE
                simplePopup.dismiss()
                return
            }

            // The first callback runs when the model is already stored and turns the popup into a
            // delete question. The second runs after a new entry is written and turns the popup
            // into a success notice, whose button shows an interstitial ad before closing. The
            // returned data is the list as read, plus the model when it was just added.
            val data: ArrayList<VideoListModel>? = readWrite(activity, file, model,
                object : ActionPerformer {
                    override fun perform() {
                        simplePopup.titleTv
                            .setText(simplePopup.titleTv.context.getString(R.string.s_already_added) + "\n\n" + simplePopup.titleTv.context.getString(R.string.s_do_you_want_to_delete_it_from_fav))
                        simplePopup.negative.setText(R.string.s_no)
                        simplePopup.positive.setText(R.string.s_yes)
                    }
                }, object : ActionPerformer {
                    override fun perform() {
                        simplePopup.positive.setOnClickListener {
                            if (activity is MainActivity) {
                                activity.showInterstitialAd()
                                simplePopup.dismiss()
                            } else if (activity is PlayerActivity) {
                                activity.showInterstitialAd()
                                simplePopup.dismiss()
                            }
                        }
                        simplePopup.titleTv.setText(R.string.s_added_successfully)
                        simplePopup.positive.setText(R.string.s_ok)
                        simplePopup.negative.visibility = View.GONE
                    }
                })

            progressBar.visibility = View.GONE

            simplePopup.setPositiveOperation(object : ActionPerformer {
                override fun perform() {
                    progressBar.visibility = View.VISIBLE
                    // The title text tells the two outcomes apart: only when it isn't the success
                    // text, meaning the model was already stored, does confirming delete the
                    // model.
                    if (simplePopup.titleTv.text.toString() != simplePopup.titleTv.context.getString(R.string.s_added_successfully)) {
                        data?.let {
                            // The model is matched through VideoListModel equality. For a stored
                            // list [A, B, C] and model B, index is 1, the list becomes [A, C], and
                            // that list replaces the file.
                            val index = it.indexOf(model)
                            if (index >= 0) {
                                data.removeAt(index)
                                writeList(activity, data)
                            }
                        }
                        progressBar.visibility = View.GONE
                    }
                }
            })
        }

        /**
         * Asks the same delete question for a caller that removes the entry itself. The delete
         * callback is handed to SimplePopup, and this method reads and writes no file.
         */
        fun performStarDeletePopup(activity: Activity, tools: Tools, delete: ActionPerformer) {
            val simplePopup: SimplePopup =
                SimplePopup(activity, delete, null, R.string.s_do_you_want_to_delete_it_from_fav,R.string.s_no, R.string.s_yes, tools)
            simplePopup.show()
            tools.setTextColor(simplePopup.negative, R.color.c_sheet_dialog_btn_text_1)
            tools.setTextColor(simplePopup.positive, R.color.c_sheet_dialog_btn_text_1)
            tools.setTextViewBackgroundResource(simplePopup.positive, R.drawable.d_button_2)
            tools.setTextViewBackgroundResource(simplePopup.negative, R.drawable.d_button_2)
            tools.setHeightWidth(tools.getSizeFromDimen(activity, R.dimen.dimen_60_dp), ViewGroup.LayoutParams.WRAP_CONTENT, simplePopup.titleTv)
        }

        // Adds the element to the stored favourites unless it is already there;
        // ifAdded is run after a successful write.
        private fun readWrite(
            activity: Activity, file: File, element: VideoListModel,
            ifAvailable: ActionPerformer?, ifAdded: ActionPerformer?
        ): ArrayList<VideoListModel>? {
            var data: ArrayList<VideoListModel>?

            if (!directorySet.isFileExists(activity, APP_PACKAGE, APP_FAV_FILE)) {
                // A missing file is created empty first, so readText below returns an empty string
                // instead of failing.
                file.createNewFile()
            }

            val rawList: String = file.readText()

            // An empty file counts as an empty list, so the model is written as a one-element JSON
            // array and ifAdded runs.
            if (rawList.isEmpty()) {
                data = ArrayList()
                write(data, element, file, ifAdded)
            } else {
                // Any other content is parsed as a JSON array of VideoListModel; text that isn't
                // valid JSON makes Gson throw, and the exception reaches the caller.
                data = ArrayList(gson.fromJson(rawList, Array<VideoListModel>::class.java).toList())
                if (data.contains(element)) {
                    ifAvailable?.perform()
                } else {
                    write(data, element, file, ifAdded)
                }
            }

            return data
        }

        private fun write(
            data: ArrayList<VideoListModel>,
            element: VideoListModel,
            file: File,
            ifAdded: ActionPerformer?
        ) {
            // The element is appended to the caller's own list, which is why readWrite's returned
            // list already holds a newly added model.
            data.add(element)

            val builder: String? = gson.toJson(data, object : TypeToken<ArrayList<VideoListModel>>() {}.type)

            // With no JSON produced, the file is left as it was and ifAdded is not run.
            if (builder == null)
                return

            file.writeText(builder)

            ifAdded?.perform()
        }

        /**
         * Never returns null: an unreachable or empty file gives an empty list, so callers can
         * iterate the result directly.
         */
        fun getList(activity: Activity): ArrayList<VideoListModel> {
            var data: ArrayList<VideoListModel>? = null
            val file: File? = directorySet.checkAppDataAccess(activity, APP_PACKAGE, APP_FAV_FILE)
            if (file != null) {
                if (!directorySet.isAppDataFileExists(activity, APP_PACKAGE, APP_FAV_FILE)) {
                    file.createNewFile()
                }

                val rawList: String = file.readText()

                if (rawList.isEmpty()) {
                    data = ArrayList()
                } else {
                    data = ArrayList(gson.fromJson(rawList, Array<VideoListModel>::class.java).toList())
                }
            }

            if (data == null) {
                data = ArrayList()
            }

            return data
        }

        /**
         * Replaces the stored favourites with list. The file is deleted and recreated before
         * writing, and when the delete reports failure, nothing is written and the old contents
         * stay.
         */
        fun writeList(activity: Activity, list: ArrayList<VideoListModel>) {
            val file: File? = directorySet.checkAppDataAccess(activity, APP_PACKAGE, APP_FAV_FILE)
            if (file != null) {
                if (directorySet.deleteAppDataFile(activity,APP_PACKAGE, APP_FAV_FILE)){
                    if (!directorySet.isAppDataFileExists(activity, APP_PACKAGE, APP_FAV_FILE)) {
                        file.createNewFile()
                    }

                    val builder: String? = gson.toJson(list, object : TypeToken<ArrayList<VideoListModel>>() {}.type)

                    if (builder == null)
                        return

                    file.writeText(builder)
                }
            }
        }

    }

}
