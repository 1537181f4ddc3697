/*
 * Keeps all of its state in two preference keys: the start time and the done flag. The setters
 * only fill fields, so they have to be called before register. register reads those fields and,
 * when the prompt is due, show builds the dialog and wires each button to update the keys.
 */
package com.syvolor.rating

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.syvolor.common.util.PlayStoreLink
import java.util.concurrent.TimeUnit

/**
 * Asks for a store rating once the delay in days has passed since the first use (or since the
 * last "later"). "Already done" and "sure" end the prompt for good. A resource left at 0 keeps the
 * layout's own look.
 */
class RatingAndReview(
    private val activity: Activity,
    @StringRes private val message: Int,
    @StringRes private val later: Int,
    @StringRes private val done: Int,
    @StringRes private val agree: Int
) {
    /**
     * The file is named, so every instance and every launch share the same start and done values.
     */
    private val prefs = activity.getSharedPreferences("rating_and_review", Context.MODE_PRIVATE)
    /**
     * The default 0 makes the prompt due on the first register, unless avoidFirstDay is set.
     */
    private var delayDays = 0
    private var avoidFirstDay = false
    @ColorRes private var agreeTextColor = 0
    @ColorRes private var laterTextColor = 0
    @ColorRes private var doneTextColor = 0
    @ColorRes private var messageColor = 0
    @DrawableRes private var agreeButtonResource = 0
    @ColorRes private var laterButtonColor = 0
    @ColorRes private var doneButtonColor = 0
    @ColorRes private var backgroundColor = 0
    private var laterBold = false
    private var doneBold = false

    fun setDelayDuration(days: Int) { delayDays = days }
    fun avoidFirstDay() { avoidFirstDay = true }
    fun setAgreeTextColor(@ColorRes color: Int) { agreeTextColor = color }
    fun setLaterTextColor(@ColorRes color: Int) { laterTextColor = color }
    fun setDoneTextColor(@ColorRes color: Int) { doneTextColor = color }
    fun setMessageColor(@ColorRes color: Int) { messageColor = color }
    fun setAgreeButtonResource(@DrawableRes resource: Int) { agreeButtonResource = resource }
    fun setLaterButtonColor(@ColorRes color: Int) { laterButtonColor = color }
    fun setDoneButtonColor(@ColorRes color: Int) { doneButtonColor = color }
    fun setBackgroundColor(@ColorRes color: Int) { backgroundColor = color }
    fun setLaterBold() { laterBold = true }
    fun setDoneBold() { doneBold = true }

    /**
     * Records the first use, then shows the dialog if it is due.
     */
    fun register() {
        if (prefs.getBoolean(KEY_DONE, false)) return
        // A stored 0 means no start has been recorded yet, so the first call saves the current
        // time.
        var start = prefs.getLong(KEY_START, 0L)
        if (start == 0L) {
            start = System.currentTimeMillis()
            prefs.edit().putLong(KEY_START, start).apply()
        }
        // Blocks the whole calendar day on which start was saved or "later" was pressed, even when
        // delayDays is 0.
        if (avoidFirstDay && DateUtils.isToday(start)) return
        // The delay is elapsed time, not calendar days. With 3 days and a start at 10:00 on the
        // 1st, a call at 09:59 on the 4th returns, and one at 10:00 on the 4th shows.
        if (System.currentTimeMillis() - start < TimeUnit.DAYS.toMillis(delayDays.toLong())) return
        show()
    }

    private fun show() {
        val dialog = Dialog(activity)
        // The layout comes from the app's R while the view ids come from com.syvolor.rating.R, so
        // the layout's ids must have those same values. findViewById gives null for a missing id,
        // and the calls made on it then throw.
        dialog.setContentView(com.syvolor.bhojpuribhajan.R.layout.l_rating_dialog)
        if (backgroundColor != 0) dialog.findViewById<View>(R.id.lay_full).setBackgroundColor(color(backgroundColor))
        val title = dialog.findViewById<TextView>(R.id.tv_title)
        title.setText(message)
        if (messageColor != 0) title.setTextColor(color(messageColor))

        val laterBtn = button(dialog, R.id.btn_later, later, laterTextColor, laterBold)
        if (laterButtonColor != 0) laterBtn.setBackgroundColor(color(laterButtonColor))
        // Nothing here sets the done flag, so the dialog returns once the delay has passed again.
        laterBtn.setOnClickListener {
            // The delay starts again from now.
            prefs.edit().putLong(KEY_START, System.currentTimeMillis()).apply()
            dialog.dismiss()
        }

        val doneBtn = button(dialog, R.id.btn_done, done, doneTextColor, doneBold)
        if (doneButtonColor != 0) doneBtn.setBackgroundColor(color(doneButtonColor))
        doneBtn.setOnClickListener {
            prefs.edit().putBoolean(KEY_DONE, true).apply()
            dialog.dismiss()
        }

        val agreeBtn = button(dialog, R.id.btn_yes, agree, agreeTextColor, false)
        if (agreeButtonResource != 0) agreeBtn.setBackgroundResource(agreeButtonResource)
        // Done is saved before the store opens, so the prompt ends even if the store then only
        // shows a toast.
        agreeBtn.setOnClickListener {
            prefs.edit().putBoolean(KEY_DONE, true).apply()
            dialog.dismiss()
            PlayStoreLink().rateApp(activity, activity.packageName)
        }
        dialog.show()
    }

    /**
     * Bold is added to the button's current typeface rather than replacing it. The agree button
     * passes false, so it is never made bold.
     */
    private fun button(dialog: Dialog, id: Int, @StringRes text: Int, @ColorRes textColor: Int, bold: Boolean): TextView {
        val button = dialog.findViewById<TextView>(id)
        button.setText(text)
        if (textColor != 0) button.setTextColor(color(textColor))
        if (bold) button.setTypeface(button.typeface, Typeface.BOLD)
        return button
    }

    /**
     * Resolves a colour resource to an ARGB int using the activity's theme.
     */
    private fun color(@ColorRes color: Int) = ContextCompat.getColor(activity, color)

    companion object {
        // These names are already stored on devices, so renaming them would make existing users
        // start over.
        private const val KEY_START = "start"
        private const val KEY_DONE = "done"
    }
}
