/*
 * Shows a two-button confirmation dialog with a title and an empty body container that callers can
 * fill. The constructor only stores text resource IDs, the styling helper and the two callbacks.
 * Dialog runs onCreate on the first show(), and onCreate inflates the layout. After that,
 * initControls binds and styles the views on every show(). A tap on either button dismisses the
 * dialog, then runs the matching callback if one is set.
 */
package com.syvolor.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import com.syvolor.common.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.listener.ActionPerformer

class SimplePopup(mContext : Context, positiveOperation : ActionPerformer?, negativeOperation: ActionPerformer?, @StringRes title: Int, @StringRes negativeText: Int, @StringRes positiveText: Int, tools: Tools) : Dialog(mContext, R.style.PopupTheme_RectangleWhite), View.OnClickListener {
    /**
     * body is assigned only in initControls, so calling this before show() throws
     * UninitializedPropertyAccessException.
     */
    fun getBody(): LinearLayout {
        return body
    }

    private var negativeOperation: ActionPerformer?
    private var positiveOperation: ActionPerformer?
    private val title: Int
    private val negativeText: Int
    private val positiveText: Int
    private val tools: Tools
    /**
     * negative, positive and titleTv can be read from outside but are set only in initControls, so
     * they are usable only after show().
     */
    lateinit var negative: TextView
        private set
    lateinit var positive: TextView
        private set
    lateinit var titleTv: TextView
        private set
    private var enableBackPress = true
    private lateinit var body: LinearLayout

    /**
     * The callback is read when the button is tapped, so replacing it after show() still takes
     * effect.
     */
    fun setPositiveOperation(positiveOperation: ActionPerformer?) {
        this.positiveOperation = positiveOperation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_simple_popup)
        // Touches outside the dialog do not dismiss it; only the buttons or the back key close it.
        setCanceledOnTouchOutside(false)
    }

    private fun initControls() {
        body = findViewById(R.id.x_body)
        negative = findViewById(R.id.x_cancel)
        positive = findViewById(R.id.x_ok)
        titleTv = findViewById(R.id.x_code)
        // Title padding sizes come from dimension resources, resolved against the dialog's
        // context.
        tools.setPaddingLeft(titleTv, tools.getSizeFromDimen(context, R.dimen.dimen_5_dp))
        tools.setPaddingRight(titleTv, tools.getSizeFromDimen(context, R.dimen.dimen_10_dp))
        tools.setPaddingBottom(titleTv, tools.getSizeFromDimen(context, R.dimen.dimen_10_dp))
        tools.setPaddingTop(titleTv, tools.getSizeFromDimen(context, R.dimen.dimen_10_dp))
        tools.setTextViewGravity(titleTv, Gravity.CENTER_HORIZONTAL)
        tools.setTextViewGravity(negative, Gravity.CENTER)
        tools.setTextViewGravity(positive, Gravity.CENTER)
        tools.setBoldText(negative)
        tools.setBoldText(positive)
        // A resource ID of 0 (Resources.ID_NULL) means no resource, so the layout's own text is
        // kept.
        if (title != 0) {
            titleTv.setText(title)
        }
        if (this.negativeText != 0) {
            negative.setText(negativeText)
        }
        if (this.positiveText != 0) {
            positive.setText(positiveText)
        }
        negative.setOnClickListener(this)
        positive.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // dismiss() runs before the callback, so the dialog is already closed if the callback
        // opens another dialog or throws.
        if (v.id == R.id.x_cancel) {
            dismiss()
            negativeOperation?.perform()
        } else if (v.id == R.id.x_ok) {
            dismiss()
            positiveOperation?.perform()
        }
    }

    override fun show() {
        super.show()
        // This must follow super.show(), because the first show triggers onCreate, which inflates
        // the layout; before that, findViewById returns null.
        initControls()
    }

    /**
     * Back key cancels the dialog only while enableBackPress is true.
     */
    override fun onBackPressed() {
        if (enableBackPress) super.onBackPressed()
    }

    /**
     * Constructor parameters are not declared as properties, so they are copied into the private
     * fields here.
     */
    init {
        this.negativeOperation = negativeOperation
        this.positiveOperation = positiveOperation
        this.title = title
        this.negativeText = negativeText
        this.positiveText = positiveText
        this.tools = tools
    }
}
