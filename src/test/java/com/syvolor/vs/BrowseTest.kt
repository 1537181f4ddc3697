/*
 * Drives the main page, the player page and the favourites page against the served stub data, then
 * checks list contents, toolbar actions, started intents and the favourites file. Each test
 * reaches its page through launch or open. It then clicks views and steps the main looper with
 * waitFor or idle until the asynchronous loads land. nextStarted removes each intent it returns,
 * so the helpers here consume the queue. startedPages keeps a running record so that later calls
 * still see earlier pages. Favourites are set up and checked by writing and reading starred.json
 * directly.
 */
package com.syvolor.vs

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubePlayerView
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.page.BaseApp
import com.syvolor.vs.adp.ItemMoveCallBack
import com.syvolor.vs.adp.SearchAdapter
import com.syvolor.vs.adp.VideoAdapter
import com.syvolor.vs.model.CategoryModel
import com.syvolor.vs.page.MainActivity
import com.syvolor.vs.page.PlayerActivity
import com.syvolor.vs.page.StarredActivity
import com.syvolor.vs.util.CacheList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The main page, the player page and favourites, with their error paths. The screen is
 * short, so a page of three videos overflows and only a scroll reaches its end.
 */
@Config(qualifiers = "h300dp")
class BrowseTest : AppTestBase() {
    /**
     * Collects every intent that startedPages has drained. Each nextStarted call removes its
     * intent from the shadow queue, so without this list a second startedPages call would no
     * longer see pages started before the first call.
     */
    private val started = mutableListOf<Intent>()
    private fun startedPages(): List<String> {
        generateSequence { nextStarted() }.forEach { started.add(it) }
        // Names each intent by its component's simple class name, so
        // com.syvolor.vs.page.StarredActivity becomes StarredActivity. An intent with no
        // component, such as the share chooser, is named by its action instead. The !! fails the
        // test for an intent that has neither.
        return started.map { it.component?.className?.substringAfterLast('.') ?: it.action!! }
    }

    /**
     * The list swaps between VideoAdapter and SearchAdapter as search opens and closes, so names
     * reads whichever one is current. Any other adapter, or none, gives an empty list, and a
     * waitFor built on names then stays false instead of throwing.
     */
    private fun names(list: RecyclerView) = when (val a = list.adapter) {
        is VideoAdapter -> a.getList().map { it.videoName }
        is SearchAdapter -> a.getList().map { it.videoName }
        else -> emptyList()
    }

    /**
     * The same favourites file the app reads, in an external files directory named after the
     * package. It is a getter, so every access resolves against the current app instance.
     */
    private val starred get() = File(app.getExternalFilesDir("com.syvolor.bhojpuribhajan"), "starred.json")
    /**
     * Pulls the Video ids out in file order with a regex instead of parsing the JSON. For example,
     * two entries with Video a1 and then a2 give [a1, a2]. Order matters because the reorder test
     * compares these lists.
     */
    private fun storedIds() = Regex("\"Video\":\"([^\"]+)\"").findAll(starred.readText()).map { it.groupValues[1] }.toList()
    /**
     * Overwrites the file with one entry per id, each titled "Title <id>". This is why the
     * favourite lists show names like "Title aarti01".
     */
    private fun store(vararg ids: String) = starred.writeText(
        ids.joinToString(",", "[", "]") { """{"Title":"Title $it","Video":"$it","Duration":"1:00","T":"t.png"}""" })

    /** Toolbar icon [i] of [page], in the order the page adds them. */
    private fun icon(page: android.app.Activity, i: Int): ImageView {
        val bar = page.findViewById<ViewGroup>(R.id.x_toolbar_container)
        // A negative index counts from the end. With five icons, -1 resolves to child 4, the last
        // icon the page added.
        return bar.getChildAt(if (i < 0) bar.childCount + i else i).findViewById(R.id.x_image)
    }

    /** The main page after its first category (Bhajan) has loaded page 1. */
    private fun mainWithVideos(): Pair<MainActivity, RecyclerView> {
        val page = open(MainActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.x_video_listview)
        // Page 1 counts as loaded once the first row is "Morning Bhajan"; until then the list is
        // empty or still being filled.
        assertTrue("page 1", waitFor { names(list).firstOrNull() == "Morning Bhajan" })
        return page to list
    }

    /**
     * Advances the main looper clock by one second and runs every post due by then, so
     * scroll-triggered loads and delayed binds finish before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The footer spinner is GONE once a page request has ended, whether it succeeded or failed.
     * The tests use this as their end-of-load signal.
     */
    private fun footerGone(page: android.app.Activity) = page.findViewById<View>(R.id.x_progress_bar).visibility == View.GONE

    @Test
    fun mainPageDrawerPagingSearchToolbarUpdateAndBack() {
        val (page, list) = mainWithVideos()
        val menu = page.findViewById<ListView>(R.id.x_listview)
        // mapNotNull drops menu entries that are not CategoryModel, so only the category names are
        // compared.
        val categories = (0 until menu.adapter.count).mapNotNull { (menu.adapter.getItem(it) as? CategoryModel)?.categoryName }
        assertEquals(listOf("Bhajan", "Aarti"), categories)

        // Scrolling to the last row asks for the next page. On the short h300dp screen, page 1
        // alone overflows, so the end is only reached this way.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Both conditions are required: the page-2 title must be present and the footer gone. This
        // keeps the snapshot below from being taken while a load is still in flight.
        assertTrue("page 2", waitFor { "Devotional Song" in names(list) && footerGone(page) })
        val twoPages = names(list)
        // A next page of 0 marks the end of paging. The scroll up and back down that follows must
        // then fetch nothing more.
        assertEquals(0, (list.adapter as VideoAdapter).getVideoModelNextPage())
        list.scrollToPosition(0)
        idle()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        // An unchanged list with the footer still hidden shows that the second scroll to the end
        // started no third request.
        assertTrue("no page after NextPage 0", twoPages == names(list) && footerGone(page))

        val search = page.findViewById<EditText>(R.id.x_search_box)
        icon(page, 1).performClick() // search
        // setText filters synchronously, so no wait is needed. The lower-case query matches both
        // capitalised titles, which shows that matching ignores case.
        search.setText("morning")
        assertEquals(listOf("Morning Bhajan", "Morning Prayer"), names(list))

        icon(page, 3).performClick() // favourites
        icon(page, -1).performClick() // settings
        // Calls the page's network listener directly with offline. The first toolbar icon is the
        // offline indicator and must become visible.
        page.onNetworkStatusChanged(page, false) // icon 0: offline
        assertEquals(View.VISIBLE, icon(page, 0).visibility)
        // No tap starts the update page, so the test waits for it. Because startedPages keeps
        // earlier intents, the favourites and settings starts from the taps above are still found
        // on the next line.
        assertTrue("update page", waitFor { "AppUpdateActivity" in startedPages() })
        assertTrue(startedPages().containsAll(listOf("StarredActivity", "SettingsActivity")))

        val drawer = page.findViewById<DrawerLayout>(R.id.x_drawer)
        drawer.openDrawer(GravityCompat.START)
        assertTrue(waitFor { drawer.isDrawerOpen(GravityCompat.START) })
        page.onBackPressed()
        // Nothing draws under Robolectric, so the test steps the drawer's slide as drawing would.
        assertTrue(waitFor { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) })
        // Focus is back on the search box, which is still open from earlier. This shows that the
        // first back press only closed the drawer.
        assertTrue(search.hasFocus())
        page.onBackPressed()
        // The second back press leaves search: focus is cleared, the box is hidden and the page
        // stays open. The next line checks that the unfiltered VideoAdapter is back.
        assertFalse(search.hasFocus() || search.visibility == View.VISIBLE || page.isFinishing)
        assertTrue(list.adapter is VideoAdapter)
        page.onBackPressed()
        assertTrue("leaves", waitFor { page.isFinishing })

        // After switching the language to "hi", a fresh main page must rebuild its menu. The test
        // waits until the menu holds more than two entries and checks that the first one is the
        // Hindi category name.
        BaseApp.localeManager.setLanguage("hi")
        val hindi = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hiMenu = hindi.findViewById<ListView>(R.id.x_listview)
        assertTrue(waitFor { hiMenu.adapter.count > 2 })
        assertEquals("भजन", (hiMenu.adapter.getItem(0) as CategoryModel).categoryName)
    }

    @Test
    fun playerPagePlaysTheTappedVideoWithSuggestionsShareStarAndBack() {
        // Registers an enabled package named com.google.android.youtube with the shadow package
        // manager, so the app finds it installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.youtube"
            applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.youtube"; enabled = true }
        })
        val (main, list) = mainWithVideos()
        // Row 1 must be laid out and bound before its thumbnail can be clicked, and the footer
        // must be gone so the list no longer changes.
        assertTrue(waitFor { footerGone(main) && list.findViewHolderForAdapterPosition(1) != null })
        // The names at tap time form the session that the player's suggestion list must repeat.
        val session = names(list)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.x_youtube_thumbnail).performClick()
        // Drains started intents until the player's intent appears, dropping any others. The
        // shadow only records intents, so the page is then built from that intent by hand.
        val intent = generateSequence { nextStarted() }.first { it.component?.className == PlayerActivity::class.java.name }
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val page = controller.get()
        assertEquals(Lifecycle.State.RESUMED, page.lifecycle.currentState)
        val player = page.findViewById<YouTubePlayerView>(R.id.x_youtube_view).player
        // Tapping row 1 must play its own video, bhajan02, whose title is "Evening Bhajan".
        assertTrue("plays", waitFor { player.videoId == "bhajan02" })
        assertEquals("Evening Bhajan", page.findViewById<TextView>(R.id.x_title).text.toString())
        val extra = page.findViewById<RecyclerView>(R.id.x_extra_items)
        assertTrue("session suggestions", waitFor { names(extra) == session })

        page.findViewById<View>(R.id.x_share).performClick()
        assertTrue("share sheet", waitFor { Intent.ACTION_CHOOSER in startedPages() })
        val shared = started.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing first writes the thumbnail t.png into the page's external cache. The chooser
        // then wraps a send intent that carries it as EXTRA_STREAM.
        assertTrue(File(page.externalCacheDir, "t.png").isFile && shared.hasExtra(Intent.EXTRA_STREAM))
        page.findViewById<View>(R.id.x_star).performClick()
        // Starring a video that is not yet a favourite shows a dialog reporting the addition.
        assertTrue("Added successfully" in texts(latestDialog()!!.window!!.decorView))

        player.setFullscreen(true)
        // In fullscreen, the first back press only leaves fullscreen. The second one finishes the
        // page.
        page.onBackPressed()
        assertFalse(player.inFullscreen || page.isFinishing)
        page.onBackPressed()
        assertTrue("leaves", waitFor { page.isFinishing })
        // Runs the rest of the lifecycle so the page's teardown code is exercised through to
        // DESTROYED.
        controller.pause().stop().destroy()
        assertEquals(Lifecycle.State.DESTROYED, page.lifecycle.currentState)
    }

    @Test
    fun starPopupAddsAndRemovesWhileSuggestionsComeFromFavourites() {
        // Clears the shared CacheList singleton, so no session left by another test supplies
        // suggestions. With no session, the suggestions must come from the favourites.
        CacheList.instance.reset()
        val launchPage = launch().get()
        store("aarti01")
        // Builds the player intent directly through the app's caller, skipping the main page.
        val intent = app.caller.getVideoPageIntent(launchPage, "aarti02", "Shiv Aarti", "3:56", "t.png")
        val page = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        val extra = page.findViewById<RecyclerView>(R.id.x_extra_items)
        // Only the stored favourite aarti01 appears, because the favourites file holds nothing
        // else yet.
        assertTrue("favourites as suggestions", waitFor { names(extra) == listOf("Title aarti01") })

        val star = page.findViewById<View>(R.id.x_star)
        star.performClick()
        // The first star tap appends the playing video aarti02 after the existing favourite.
        assertEquals(listOf("aarti01", "aarti02"), storedIds())
        latestDialog()!!.dismiss()
        star.performClick()
        val popup = latestDialog()!!
        // A second tap on a video already starred shows an "Already added" popup. Confirming it
        // with OK removes that video from the file.
        assertTrue(texts(popup.window!!.decorView).first().startsWith("Already added"))
        popup.findViewById<View>(R.id.x_ok).performClick()
        assertEquals(listOf("aarti01"), storedIds())
    }

    @Test
    fun favouritesPageListsSearchesReordersAndDeletes() {
        store("aarti01", "aarti02", "aarti03")
        val page = open(StarredActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.x_video_listview)
        assertEquals(listOf("Title aarti01", "Title aarti02", "Title aarti03"), names(list))

        // On this page the first toolbar icon is search. The query "aarti02" keeps only the row
        // whose title contains it.
        icon(page, 0).performClick()
        page.findViewById<EditText>(R.id.x_search_box).setText("aarti02")
        assertEquals(listOf("Title aarti02"), names(list))
        page.onBackPressed()
        // Back leaves search, and the test waits until VideoAdapter is restored and rebinds row 1,
        // because the move below needs both holders.
        assertTrue(waitFor { list.adapter is VideoAdapter && list.findViewHolderForAdapterPosition(1) != null })

        val holder = { i: Int -> list.findViewHolderForAdapterPosition(i)!! }
        // Calls the move callback as a drag would, taking row 1 to row 0. The new order must then
        // be written back to starred.json.
        ItemMoveCallBack(page).onMove(list, holder(1), holder(0))
        assertTrue("order saved", waitFor { storedIds() == listOf("aarti02", "aarti01", "aarti03") })

        list.scrollToPosition(0)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        // The dragged row opens and deletes at the place it was moved to.
        holder(0).itemView.findViewById<View>(R.id.x_youtube_thumbnail).performClick()
        // The thumbnail tap on row 0 records a session whose first entry is aarti02. This shows
        // the moved row opens the video it now holds.
        assertEquals("aarti02", CacheList.instance.buildSessionStateAndReturnPlayList(page, null, 1)!![0].videoUrl)
        holder(0).itemView.findViewById<View>(R.id.x_star).performClick()
        // The star on a favourites row only opens a confirmation. The file keeps all three ids
        // until OK is tapped.
        assertEquals("asks first", 3, storedIds().size)
        latestDialog()!!.findViewById<View>(R.id.x_ok).performClick()
        assertTrue("delete saved", waitFor { storedIds() == listOf("aarti01", "aarti03") })
        page.onBackPressed()
        assertTrue("leaves", waitFor { page.isFinishing })
    }

    @Test
    fun youTubeThumbnailRecycledWhileStartingOpensItsNewVideo() {
        // Turning ImageHolder off in the config makes rows use the thumbnail view whose
        // initialization finishes later, which is the case under test.
        serveConfig("\"ImageHolder\": true", "\"ImageHolder\": false")
        val (page, list) = mainWithVideos()
        val videos = list.adapter as VideoAdapter
        icon(page, 1).performClick()
        page.findViewById<EditText>(R.id.x_search_box).setText("Bhajan")
        // Runs the same check for both adapters. The search text "Bhajan" makes SearchAdapter the
        // one in the list.
        for (adapter in listOf(videos, list.adapter as SearchAdapter)) {
            val holder = adapter.onCreateViewHolder(list, 0)
            adapter.onBindViewHolder(holder, 0)
            // Rebound while the first bind's thumbnail initialization is still pending.
            adapter.onBindViewHolder(holder, 1)
            idle()
            holder.itemView.findViewById<View>(R.id.x_youtube_thumbnail).performClick()
            // The holder was last bound to row 1, so the newest started intent must carry row 1's
            // title rather than row 0's.
            assertEquals("Evening Bhajan", generateSequence { nextStarted() }.last().getStringExtra("Title"))
        }
    }

    @Test
    fun errorPathsFailedPageTwoShortSearchAndNoFavourites() {
        // Serves a copy without page 2, so the first request for it fails.
        val copy = serveCopy { File(it, "video/bhajan/2.json").delete() }
        val (page, list) = mainWithVideos()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(waitFor { footerGone(page) })
        // Putting page 2 back must not restart paging. The list keeps only page 1's three titles
        // after a failed load.
        File("stubs/data/video/bhajan/2.json").copyTo(File(copy, "video/bhajan/2.json"))
        list.scrollToPosition(0)
        idle()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        assertEquals("paging stopped", listOf("Morning Bhajan", "Evening Bhajan", "Ganga Bhajan"), names(list))

        icon(page, 1).performClick()
        // The two-letter query "Mo" gives an empty SearchAdapter even though "Morning Bhajan"
        // starts with it.
        page.findViewById<EditText>(R.id.x_search_box).setText("Mo")
        assertTrue(list.adapter is SearchAdapter && names(list).isEmpty())

        // This test stored no favourites, so a fresh favourites page shows the empty message and
        // an adapter with no items.
        val empty = Robolectric.buildActivity(StarredActivity::class.java).setup().get()
        assertEquals(empty.getString(R.string.s_you_havent_added_any_videos_in_fav_yet),
            empty.findViewById<TextView>(R.id.x_info).text.toString())
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.x_video_listview).adapter!!.itemCount)
    }
}
