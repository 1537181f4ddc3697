/*
 * Gets LicenseCheckerPopup's start and its three button presses, each with the popup that raised
 * it.
 */
package com.syvolor.common.listener

import com.syvolor.common.dialog.LicenseCheckerPopup

interface LicenseDialogListener {
    fun onStart(p: LicenseCheckerPopup)
    fun onCancel(p: LicenseCheckerPopup)
    fun onOkay(p: LicenseCheckerPopup)
    fun onRetry(p: LicenseCheckerPopup)
}
