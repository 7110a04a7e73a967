/*
 * Runnable that, when run, starts a new thread executing task.
 */
package app.thirdparty.login

class AsyncRunner : Runnable {
    var task: Runnable? = null
    override fun run() {
        // This is Kotlin's run scope function, so start() launches the thread and run() returns
        // without waiting.
        Thread(task).run {
            start()
        }
    }
}
