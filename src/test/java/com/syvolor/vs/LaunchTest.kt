/*
 * Covers the launch page's config load and licence popup, the store vendor check, recovery after a
 * failed load, deep links and shared links into other pages, the rating prompt, and sharing the
 * app. Every launch loads the config from the served stubs. The licence check then refuses with
 * code 561, and refused() detects that popup. The started helper drains the intent queue until a
 * match, so each call discards the intents it skips.
 */
package com.syvolor.vs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.dialog.LicenseCheckerPopup
import com.syvolor.common.listener.StoreVersionListener
import com.syvolor.common.util.SystemCalls
import com.syvolor.vs.page.ContactActivity
import com.syvolor.vs.page.LaunchActivity
import com.syvolor.vs.page.MainActivity
import com.syvolor.vs.page.PlayerActivity
import com.syvolor.vs.util.AppData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The launch page, the rating prompt, sharing the app, and the launch's error paths. */
class LaunchTest : AppTestBase() {
    /**
     * The store address for the app's own package. It is compared with the data of started
     * ACTION_VIEW intents.
     */
    private val market = "market://details?id=com.syvolor.bhojpuribhajan"

    /**
     * The safe cast gives null when the latest dialog is some other kind, such as the rating
     * prompt.
     */
    private fun popup() = latestDialog() as? LicenseCheckerPopup

    /**
     * Refused means the licence popup is showing and its title is the retry body, a newline, then
     * the application error formatted with code 561.
     */
    private fun refused() = popup()?.isShowing == true && popup()!!.titleTv.text.toString() ==
            app.getString(R.string.s_unlicensed_dialog_retry_body) + "\n" + app.getString(R.string.s_application_error, "561")

    /** The first started intent that [match]es, waiting for it; the others before it are dropped. */
    private fun started(match: (Intent) -> Boolean): Intent? {
        var found: Intent? = null
        // waitFor only returns a Boolean, so the match is captured in found. Each poll drains the
        // whole queue up to the match, and non-matching intents are lost for good.
        waitFor { generateSequence { nextStarted() }.firstOrNull(match)?.also { found = it } != null }
        return found
    }

    private fun startedPage(page: Class<*>) = started { it.component?.className == page.name }

    private fun startedStore() = started { it.action == Intent.ACTION_VIEW && it.dataString == market }

    @Test
    fun launchLoadsConfigThenLicenceRefuses() {
        val page = launch().get()
        val data = app.appData
        assertEquals("1.01", data.latestVersion)
        assertEquals(listOf("Bhajan Radio", "Aarti Sangrah"), data.appList.map { it.appText["en"]!!.appName })
        assertTrue("refused with its code", waitFor { refused() })
        val popup = popup()!!
        // The popup must span more than three quarters of the screen; on a 1080-pixel-wide display
        // that is over 810 pixels.
        assertTrue("wide enough to read", popup.window!!.decorView.width > app.resources.displayMetrics.widthPixels * 3 / 4)
        popup.retry.performClick()
        // Retry first switches the title to the checking message and then ends in the same
        // refusal.
        assertEquals(app.getString(R.string.s_checking_license), popup.titleTv.text.toString())
        assertTrue("refused again", waitFor { refused() })
        popup.ok.performClick()
        assertTrue(startedStore() != null)
        // Cancel closes the popup and finishes the launch page.
        popup.cancel.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun storeCheckPassesOnlyAListedVendor() {
        val page = launch().get()
        fun check(installer: String): Boolean {
            // Sets the installer reported for the app's own package, which the vendor check
            // compares with the config's vendors list.
            shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, installer, installer)
            var passed: Boolean? = null
            SystemCalls.onPostStoreVersionCheck(page, app.appData.vendors, object : StoreVersionListener {
                override fun onSuccess() { passed = true }
                override fun onFailure() { passed = false }
            })
            // The !! requires the listener to have been called before onPostStoreVersionCheck
            // returns.
            return passed!!
        }
        assertEquals(listOf("com.android.vending"), app.appData.vendors)
        assertTrue("an unlisted vendor fails", !check("com.other.store"))
        assertTrue("the listed vendor passes", check("com.android.vending"))
    }

    @Test
    fun failedLoadShowsToastAndProceedThenLoadsAgain() {
        // A config missing a key: the data is reset; the network coming back loads again.
        serveCopy {
            val config = File(it, "config/v2/index_02.json")
            // Removes the Update key from the config, so the load fails while parsing.
            config.writeText(JSONObject(config.readText()).apply { remove("Update") }.toString())
        }
        val first = launch()
        assertFailed(first.get())
        assertEquals("", AppData.getInstance(app).youtubeKey)
        serve(File("stubs/data"))
        // Calls the network listener with online. Reaching the licence refusal shows that the
        // config loaded and the launch flow carried on.
        first.get().onNetworkStatusChanged(first.get(), true)
        assertTrue("loaded again", waitFor { refused() })
        popup()!!.cancel.performClick()
        // Closes the popup and destroys the first page before the second launch, so its dialog
        // does not count as the latest one.
        first.pause().stop().destroy()

        // The server unreachable: Proceed, once it is back, loads again.
        serve(temp.newFolder())
        val page = launch().get()
        assertFailed(page)
        serve(File("stubs/data"))
        // Proceed retries the load. The version read afterwards shows that the data came from the
        // restored stubs.
        page.findViewById<View>(R.id.x_proceed).performClick()
        assertTrue("loaded again", waitFor { refused() })
        assertEquals("1.01", app.appData.latestVersion)
    }

    /**
     * A failed load shows the error toast and the Proceed button and does not reach the licence
     * popup. Resetting the toasts makes the next check see only new ones.
     */
    private fun assertFailed(page: LaunchActivity) {
        assertEquals(app.getString(R.string.s_something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.x_proceed).visibility)
        assertTrue("no licence popup", popup()?.isShowing != true)
        ShadowToast.reset()
    }

    @Test
    fun deepLinkIdOpensThePlayer() {
        val page = launch().get()
        app.caller.openMainActivity(page, "aarti02")
        // Builds the main page from the intent that openMainActivity started. The page must pass
        // the id on to the player page as the Data extra.
        Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup()
        assertEquals("aarti02", startedPage(PlayerActivity::class.java)?.getStringExtra("Data"))
    }

    @Test
    fun sharedHttpsLinkOpensContact() {
        val link = "https://youtu.be/abc123"
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // Launches as a text share of a youtu.be link, so the launch page holds the link in its
        // intent.
        val page = launch(share.setClass(app, LaunchActivity::class.java)).get()
        app.caller.openAddVideoActivity(page, false)
        val contact = nextStarted()!!
        assertEquals(ContactActivity::class.java.name, contact.component?.className)
        assertEquals(link, contact.getStringExtra("URL"))
        // The link arrives as the URL extra, and addSongSession puts the contact page into its
        // add-video mode.
        assertTrue(contact.getBooleanExtra("addSongSession", false))
        page.intent = Intent(share).putExtra(Intent.EXTRA_TEXT, "http://youtu.be/abc123")
        app.caller.openAddVideoActivity(page, false)
        // The same link over http starts nothing, so only https links are passed on.
        assertNull("no https link, no page", nextStarted())
    }

    private fun ratingDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        // The last dialog that is showing and contains the rating message. Dialogs already
        // dismissed by a tap are skipped.
        it.isShowing && app.getString(R.string.s_rating_message) in texts(it.window?.decorView)
    }

    private fun tap(dialog: Dialog, text: Int) {
        // Depth-first search for the first TextView whose text equals the string. The !! on the
        // next line fails the test if no such view exists.
        fun find(v: View): View? = if (v is TextView && v.text == app.getString(text)) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
    }

    @Test
    fun ratingPromptAfterTheDelay() {
        open(MainActivity::class.java)
        // On the first open no rating prompt appears.
        assertNull("not on the first day", ratingDialog())
        val prefs = app.getSharedPreferences("rating_and_review", Context.MODE_PRIVATE)
        fun main(daysAgo: Long? = null): Dialog? {
            // Backdates the start stamp by daysAgo days. commit writes synchronously, so the page
            // built next reads the new value. Passing null keeps whatever the previous tap left.
            daysAgo?.let { prefs.edit().putLong("start", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(it)).commit() }
            Robolectric.buildActivity(MainActivity::class.java).setup()
            return ratingDialog()
        }
        // The prompt is not shown at 4 days and is shown at 6.
        assertNull("not before the delay", main(4))
        tap(main(6)!!, R.string.s_later)
        // After Later, a page built without backdating shows no prompt, so Later moved the start
        // forward again.
        assertNull("later postpones", main())
        tap(main(6)!!, R.string.s_already_done)
        // Already done stops the prompt even when backdated past the delay, until the done key is
        // removed on the next line.
        assertNull("already done ends it", main(6))
        prefs.edit().remove("done").commit()
        tap(main(6)!!, R.string.s_sure)
        // Sure opens the store page for the app.
        assertTrue(startedStore() != null)
    }

    @Test
    fun shareTheAppFromTheToolbar() {
        val main = open(MainActivity::class.java)
        val toolbar = main.findViewById<View>(com.syvolor.common.R.id.x_toolbar_container) as android.view.ViewGroup
        val icons = (0 until toolbar.childCount).map { toolbar.getChildAt(it).findViewById<android.widget.ImageView>(com.syvolor.common.R.id.x_image) }
        // Finds the share icon by the resource its drawable was created from, because the toolbar
        // icons have no ids of their own.
        icons.first { shadowOf(it.drawable).createdFromResId == R.mipmap.i_share }.performClick()
        val chooser = started { it.action == Intent.ACTION_CHOOSER }!!
        assertEquals(app.getString(R.string.s_choose_one), chooser.getStringExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals(app.getString(R.string.s_app_name), send.getStringExtra(Intent.EXTRA_SUBJECT))
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text carries the sharing message and ends with the app's store address.
        assertTrue(text, text.contains(app.getString(R.string.s_sharing_content)) &&
                text.endsWith("https://play.google.com/store/apps/details?id=com.syvolor.bhojpuribhajan"))
    }
}
