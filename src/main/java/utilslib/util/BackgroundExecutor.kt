package utilslib.util

import java.util.concurrent.Executors

/** Runs work on a worker thread. */
object BackgroundExecutor {

    private val executor = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
