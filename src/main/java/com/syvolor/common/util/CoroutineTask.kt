package com.syvolor.common.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs doFirst at once on the scope's thread, task on Dispatchers.IO, then after with the task's
 * result back on the scope's thread. With a lifecycleScope nothing runs after the page is
 * destroyed.
 */
fun <T> CoroutineScope.doCoroutineTask(doFirst: () -> Unit, task: suspend () -> T, after: (T) -> Unit): Job =
    launch {
        doFirst()
        val result = withContext(Dispatchers.IO) { task() }
        after(result)
    }
