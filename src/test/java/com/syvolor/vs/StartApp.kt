package com.syvolor.vs

import org.junit.Test

/**
 * The README's start command: the app from its launcher page, with the content server, until the
 * launch settles; then what the screen shows. Kept out of the test run.
 */
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val page = launch().get()
        waitFor { latestDialog()?.isShowing == true && texts(latestDialog()?.window?.decorView).any { it.contains("\n") } }
        println("== ${page.javaClass.simpleName} ==")
        texts(page.window.decorView).forEach { println(it) }
        latestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("== dialog ==")
            texts(dialog.window?.decorView).forEach { println(it) }
        }
    }
}
