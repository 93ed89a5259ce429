package utilslib.util

import java.util.concurrent.Executors

/** Runs work off the main thread. */
object BackgroundExecutor {

    private val executor = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
