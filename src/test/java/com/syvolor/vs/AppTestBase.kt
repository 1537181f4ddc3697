package com.syvolor.vs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvolor.bhojpuribhajan.R
import com.syvolor.stub.server.ContentServer
import com.syvolor.vs.page.LaunchActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File
import java.time.Duration

/**
 * Runs the app under Robolectric against the content server in stubs/data: the launch page loads
 * the config first, and the pages behind the licence and store checks are then started by intent.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUpHost() {
        serve(File("stubs/data"))
        // FileUtil reads the primary storage volume, which Robolectric has none of by default.
        val storage = app.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        shadowOf(storage).addStorageVolume(
            StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "primary",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build()
        )
    }

    fun serve(folder: File) {
        ContentServer.install(folder)
    }

    @get:Rule
    val temp = TemporaryFolder()

    /** Serves a copy of stubs/data after [change] has altered it. */
    fun serveCopy(change: (File) -> Unit): File {
        val copy = temp.newFolder()
        File("stubs/data").copyRecursively(copy)
        change(copy)
        serve(copy)
        return copy
    }

    /** Serves a copy of stubs/data whose config has [from] replaced by [to]. */
    fun serveConfig(from: String, to: String) {
        serveCopy {
            val config = File(it, "config/v2/index_02.json")
            assertTrue(config.readText().contains(from))
            config.writeText(config.readText().replace(from, to))
        }
    }

    /** Idles the main looper (delayed posts included) until [done] holds or 10 s pass. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Starts the launch page as the launcher would and waits until its config call ends. */
    fun launch(intent: Intent = Intent(app, LaunchActivity::class.java)): ActivityController<LaunchActivity> {
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
        val progress = controller.get().findViewById<View>(R.id.x_progress)
        assertTrue("config load ends", waitFor { progress.visibility != View.VISIBLE })
        return controller
    }

    /** Loads the config through the launch page, then starts [page] by intent behind the checks. */
    fun <T : Activity> open(page: Class<T>, intent: Intent = Intent(app, page)): T {
        launch()
        intent.setClass(app, page)
        val activity = Robolectric.buildActivity(page, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Every visible text under [view], in order. */
    fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
}
