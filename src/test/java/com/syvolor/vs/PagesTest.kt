/*
 * Covers the settings, contact, update, all-apps and about pages, each reached through open after
 * the launch page has loaded the config. The tap helper clears the intent queue, clicks, idles
 * once and returns what the click started. Tests therefore see only the intent from that one
 * click, or null when the click started nothing. The contact page's form fields are compound views
 * whose inner EditText is found through field. Several tests first serve an altered config to
 * reach other branches.
 */
package com.syvolor.vs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.page.BaseApp
import com.syvolor.vs.page.AllAppsActivity
import com.syvolor.vs.page.AppUpdateActivity
import com.syvolor.vs.page.ContactActivity
import com.syvolor.vs.page.FAQsActivity
import com.syvolor.vs.page.LaunchActivity
import com.syvolor.vs.page.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Settings, contact, update, all apps and about pages and their error paths. */
class PagesTest : AppTestBase() {
    /**
     * Prefix of the store addresses; the package name is appended for each target.
     */
    private val store = "market://details?id="

    /** Taps [id] on [page] and returns the intent it started, if any. */
    private fun tap(page: AppCompatActivity, id: Int): Intent? {
        // Drains the queue so the intent returned afterwards can only come from this click.
        while (nextStarted() != null) Unit
        page.findViewById<View>(id).performClick()
        // The condition is already true, so this idles the main looper once for 100 ms and lets
        // the click's posted work run.
        waitFor { true }
        return nextStarted()
    }

    private fun field(page: AppCompatActivity, id: Int): EditText =
        page.findViewById<View>(id).findViewById(R.id.x_content)

    /**
     * A missing action bar or title yields the string "null", which fails the comparisons.
     */
    private fun title(page: AppCompatActivity) = page.supportActionBar?.title.toString()

    @Test
    fun settingsRowsOpenTheirPages() {
        val page = open(SettingsActivity::class.java)
        assertEquals("Settings", title(page))
        val add = tap(page, R.id.x_send_link)!!
        assertEquals(ContactActivity::class.java.name, add.component?.className)
        assertTrue(add.getBooleanExtra("addSongSession", false))
        assertEquals(FAQsActivity::class.java.name, tap(page, R.id.x_about)?.component?.className)
        assertEquals(store + "com.syvolor.bhojpuribhajan", tap(page, R.id.x_rating)?.dataString)
        assertEquals("Update", page.findViewById<TextView>(R.id.x_update).text.toString())
        // A null tint means no tint is applied over the update row's own background.
        assertNull("the row's own background shows", page.findViewById<TextView>(R.id.x_update).backgroundTintList)
        assertEquals(AppUpdateActivity::class.java.name, tap(page, R.id.x_update)?.component?.className)
        assertEquals(ContactActivity::class.java.name, tap(page, R.id.x_contact)?.component?.className)
        assertEquals(AllAppsActivity::class.java.name, tap(page, R.id.x_more_apps)?.component?.className)
        assertEquals("https://data.example/privacy.html", tap(page, R.id.x_privacy)?.dataString)
        assertEquals("https://data.example/terms.html", tap(page, R.id.x_terms)?.dataString)

        val restart = tap(page, R.id.x_language)!!
        assertEquals("hi", BaseApp.localeManager.getLanguage())
        assertEquals(LaunchActivity::class.java.name, restart.component?.className)
        // The language row switches to "hi" and restarts at the launch page with CLEAR_TASK, so
        // earlier pages are cleared.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun cleanJunkEmptiesTheExternalCache() {
        val page = open(SettingsActivity::class.java)
        val junk = File(page.externalCacheDir, "old/thumb.png")
        junk.parentFile!!.mkdirs()
        junk.writeText("x")
        tap(page, R.id.x_clean_junk)
        assertFalse(junk.exists())
        // Cleaning removes nested files under the external cache, not only its top-level entries.
        assertEquals("Junk cleared successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactRowHiddenWhenContactDisabled() {
        // With ContactEnabled false in the config, the settings page hides the contact row.
        serveConfig("\"ContactEnabled\": true", "\"ContactEnabled\": false")
        val page = open(SettingsActivity::class.java)
        assertEquals(View.GONE, page.findViewById<View>(R.id.x_contact).visibility)
    }

    @Test
    fun contactSendsMailWithDeviceInfo() {
        val page = open(ContactActivity::class.java)
        assertEquals("Contact", title(page))
        field(page, R.id.x_subject).setText("Hi")
        field(page, R.id.x_body).setText(" Hello ")
        val mail = tap(page, R.id.x_btn)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals("contact@videoshare.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // The subject is prefixed with the app name and a colon.
        assertEquals("Bhojpuri Bhajan: Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body is trimmed, so " Hello " becomes "Hello". It is followed by four blank lines
        // and a notice that precedes the device details.
        assertTrue(body, body.startsWith("Hello\n\n\n\n\nPlease do not delete the lines below.\n"))
    }

    @Test
    fun addSongSessionTakesPastedOrSharedYouTubeLink() {
        // open sets the class on the given intent, so the addSongSession extra reaches the contact
        // page.
        val page = open(ContactActivity::class.java, Intent().putExtra("addSongSession", true))
        assertEquals("Send us a link", title(page))
        assertEquals(View.GONE, page.findViewById<View>(R.id.x_subject).visibility)
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://youtu.be/abc"))
        tap(page, R.id.x_paste)
        // An http link pasted from the clipboard is rejected, and the body stays empty.
        assertEquals("", field(page, R.id.x_body).text.toString())
        clipboard.setPrimaryClip(ClipData.newPlainText("", " https://youtu.be/abc "))
        tap(page, R.id.x_paste)
        // An https link is trimmed and accepted.
        assertEquals("https://youtu.be/abc", field(page, R.id.x_body).text.toString())
        val mail = tap(page, R.id.x_btn)!!
        // In add-video mode the subject is fixed, whatever the link is.
        assertEquals("Bhojpuri Bhajan: Add video", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://youtu.be/abc\n"))

        val shared = Intent(app, ContactActivity::class.java).putExtra("addSongSession", true)
            .putExtra("URL", "https://www.youtube.com/watch?v=xyz")
        val page2 = Robolectric.buildActivity(ContactActivity::class.java, shared).setup().get()
        assertEquals("https://www.youtube.com/watch?v=xyz", field(page2, R.id.x_body).text.toString())
        // A link passed in the URL extra fills the body, and the paste button is hidden.
        assertEquals(View.GONE, page2.findViewById<View>(R.id.x_paste).visibility)
    }

    @Test
    fun contactRefusesEmptyFieldOrNonYouTubeLink() {
        val page = open(ContactActivity::class.java)
        field(page, R.id.x_subject).setText("Hi")
        assertNull(tap(page, R.id.x_btn))
        // A body left empty sends nothing and shows a toast asking for both fields.
        assertEquals("Please enter a subject and a body", ShadowToast.getTextOfLatestToast())

        val session = Intent(app, ContactActivity::class.java).putExtra("addSongSession", true)
        val page2 = Robolectric.buildActivity(ContactActivity::class.java, session).setup().get()
        field(page2, R.id.x_body).setText("https://vimeo.com/123")
        assertNull(tap(page2, R.id.x_btn))
        // In add-video mode, a link that is not from YouTube is refused with its own toast.
        assertEquals("Please enter a valid YouTube link", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updatePageShowsVersionsAndOpensStore() {
        val page = open(AppUpdateActivity::class.java)
        assertEquals("App update available", title(page))
        // The installed version is compared with the latest version from the config; they differ
        // here, so the page offers the update.
        assertEquals("1.00g", field(page, R.id.x_installed_version).text.toString())
        assertEquals("1.01", field(page, R.id.x_latest_version).text.toString())
        assertEquals("1.01\nNew categories.\nFaster loading.", field(page, R.id.x_changes).text.toString().trim())
        assertEquals("Update", page.findViewById<TextView>(R.id.x_btn).text.toString())
        // The button opens the store page for the app.
        assertEquals(store + "com.syvolor.bhojpuribhajan", tap(page, R.id.x_btn)?.dataString)
    }

    @Test
    fun updatePageCancelsWhenCurrent() {
        // Setting the served version equal to the installed one turns the page into a changes
        // view. Its Cancel button finishes the page and starts nothing.
        serveConfig("\"Version\": \"1.01\"", "\"Version\": \"1.00g\"")
        val page = open(AppUpdateActivity::class.java)
        assertEquals("Changes", title(page))
        assertEquals("Cancel", page.findViewById<TextView>(R.id.x_btn).text.toString())
        assertNull(tap(page, R.id.x_btn))
        assertTrue(page.isFinishing)
    }

    @Test
    fun mandatoryUpdateBlocksBack() {
        // With Mandatory on, back leaves the page open and shows a toast instead.
        serveConfig("\"Mandatory\": false", "\"Mandatory\": true")
        val page = open(AppUpdateActivity::class.java)
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals("This update is mandatory, please tap Update", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun allAppsListsServedAppsInCurrentLanguage() {
        BaseApp.localeManager.setLanguage("hi")
        val page = open(AllAppsActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.x_listview)
        // Both apps from the config are listed, with names taken from the Hindi entry because the
        // language is "hi".
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("भजन रेडियो", first.findViewById<TextView>(R.id.x_txt_1).text.toString())
        assertEquals("आरती संग्रह", second.findViewById<TextView>(R.id.x_txt_1).text.toString())
        assertTrue(first.findViewById<ImageView>(R.id.x_tag).drawable != null)
        // Only the first app shows a tag image; the second app's tag stays empty.
        assertNull(second.findViewById<ImageView>(R.id.x_tag).drawable)
        while (nextStarted() != null) Unit
        first.performClick()
        // Tapping an app opens the store page for that app's package.
        assertEquals(store + "example.app.1", nextStarted()?.dataString)
    }

    @Test
    fun aboutPageShowsFaqText() {
        val page = open(FAQsActivity::class.java)
        assertEquals("About", title(page))
        val faq = page.findViewById<TextView>(R.id.x_faq_holder).text.toString()
        assertTrue(faq, faq.contains("Bhojpuri Bhajan") && faq.contains("Bhojpuri devotional videos in one place."))
        // The FAQ text shows the app name and description with no markup characters left in it.
        assertFalse(faq, faq.contains("<"))
    }
}
