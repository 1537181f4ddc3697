/*
 * A dialog that does not close on an outside touch and hands each button press to the listener
 * with the popup itself, so the listener can dismiss, retry or update from it. onCreate sets the
 * layout; show then binds and styles the views and fires onStart.
 */
package com.syvolor.common.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.listener.LicenseDialogListener

/**
 * The licence (or store) check popup: a message with a progress bar, and cancel, ok and retry,
 * each reported to the listener. Views are bound in show(), as in [SimplePopup], and onStart is
 * reported once they are.
 */
class LicenseCheckerPopup(activity: Activity, private val tools: Tools) :
    Dialog(activity, R.style.PopupTheme_RectangleWhite), View.OnClickListener {

    /**
     * While null, onStart and every button press do nothing.
     */
    private var listener: LicenseDialogListener? = null
    /**
     * True by default, so back closes the popup until setEnableBackPress(false) is called.
     */
    private var enableBackPress = true
    lateinit var progressBar: ProgressBar
        private set
    lateinit var titleTv: TextView
        private set
    lateinit var cancel: TextView
        private set
    lateinit var ok: TextView
        private set
    lateinit var retry: TextView
        private set

    fun setLicenseDialogListener(listener: LicenseDialogListener?) {
        this.listener = listener
    }

    fun setEnableBackPress(enableBackPress: Boolean) {
        this.enableBackPress = enableBackPress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_license_popup)
        setCanceledOnTouchOutside(false)
    }

    private fun initControls() {
        progressBar = findViewById(R.id.x_progress)
        titleTv = findViewById(R.id.x_text)
        cancel = findViewById(R.id.x_cancel)
        ok = findViewById(R.id.x_ok)
        retry = findViewById(R.id.x_retry)
        tools.setTextViewGravity(titleTv, Gravity.CENTER_HORIZONTAL)
        titleTv.setText(R.string.s_checking_license)
        cancel.setText(R.string.s_exit)
        ok.setText(R.string.s_update)
        retry.setText(R.string.s_retry)
        // All three buttons share this popup as their click listener and are told apart by id in
        // onClick.
        for (button in arrayOf(cancel, ok, retry)) {
            tools.setTextViewGravity(button, Gravity.CENTER)
            tools.setBoldText(button)
            button.setOnClickListener(this)
        }
    }

    override fun show() {
        // super.show() runs onCreate on the first show, so the layout is set before initControls
        // looks up its views.
        super.show()
        initControls()
        // onStart comes after the default texts are set, so the listener can replace them.
        listener?.onStart(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.x_cancel -> listener?.onCancel(this)
            R.id.x_ok -> listener?.onOkay(this)
            R.id.x_retry -> listener?.onRetry(this)
        }
    }

    override fun onBackPressed() {
        if (enableBackPress) super.onBackPressed()
    }
}
