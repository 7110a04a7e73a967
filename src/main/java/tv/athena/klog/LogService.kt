/*
 * log() formats each line with the time, a level letter and the tag into an in-memory buffer under
 * a lock. flush and flushBlocking, or a buffer past 64 KiB, queue write() on one daemon thread,
 * which drains the buffer into the current file. config() gives a Config snapshot whose apply()
 * copies the settings back into this object.
 */
package tv.athena.klog

import android.util.Log
import app.empty.util.AppContext
import tv.athena.klog.api.ILogConfig
import tv.athena.klog.api.ILogService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Buffers log lines and writes them to files named "<process tag>-<n>.txt" in the log directory.
 * A file that passes singleLogMaxSize is followed by the next number; the oldest files go when
 * the directory passes logCacheMaxSize.
 */
object LogService : ILogService {
    private const val BUFFER_LIMIT = 64 * 1024
    private val lock = Any()
    private val buffer = StringBuilder()
    /**
     * One thread, so writes run in queue order and never touch the files at the same time; it is a
     * daemon thread, so it does not keep the process alive.
     */
    private val writer = Executors.newSingleThreadExecutor { Thread(it, "klog-writer").apply { isDaemon = true } }
    /**
     * Used only inside synchronized(lock), since SimpleDateFormat is not thread-safe.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @Volatile var level = Log.VERBOSE
        private set
    @Volatile var logcat = false
        private set
    private var path: String? = null
    private var processTag = "main"
    private var cacheMaxSize = 50L * 1024 * 1024
    private var singleMaxSize = 4 * 1024 * 1024

    override fun config(): ILogConfig = Config()

    override fun catalog(): String = directory()!!.path

    /**
     * Null until a log path is set or the app's context is known. An empty path counts as none.
     */
    private fun directory(): File? {
        val dir = path?.takeIf { it.isNotEmpty() }?.let { File(it) } ?: AppContext.getContext()?.let { File(it.filesDir, "logs") } ?: return null
        dir.mkdirs()
        return dir
    }

    override fun fileLogList(): Array<File>? = directory()?.let { logFiles(it).toTypedArray() }

    private fun logFiles(dir: File): List<File> =
        dir.listFiles { f -> f.isFile && f.name.endsWith(".txt") }.orEmpty().sortedBy { it.name }

    override fun flush() {
        writer.execute { write() }
    }

    override fun flushBlocking(timeoutMillis: Long) {
        // Waits for the queued write; Future.get throws TimeoutException if the write does not
        // finish within timeoutMillis.
        writer.submit { write() }.get(timeoutMillis, TimeUnit.MILLISECONDS)
    }

    /**
     * Keeps one line when [priority] reaches the configured level.
     */
    fun log(priority: Int, tag: String, message: String) {
        if (priority < level) {
            return
        }
        synchronized(lock) {
            // The letter comes from the Android priority. VERBOSE is 2, so WARN (5) gives index 3,
            // 'W'; ASSERT (7) is clamped to 4, 'E'.
            buffer.append(timeFormat.format(Date())).append(' ').append("VDIWE"[(priority - Log.VERBOSE).coerceIn(0, 4)])
                .append('/').append(tag).append(": ").append(message).append('\n')
            if (buffer.length > BUFFER_LIMIT) {
                // This only queues a write, so holding the lock here does not block; the writer
                // thread takes the lock after this call returns.
                flush()
            }
        }
    }

    private fun write() {
        val dir = directory() ?: return
        // Takes and clears the buffer in one locked step, so lines logged in the meantime go to
        // the next write.
        val text = synchronized(lock) { buffer.toString().also { buffer.setLength(0) } }
        if (text.isEmpty()) {
            return
        }
        // Picks the highest number rather than the last name, since name order puts main-10 before
        // main-2.
        val last = logFiles(dir).filter { it.name.startsWith("$processTag-") }.maxByOrNull(::number)
        var file = last ?: File(dir, "$processTag-1.txt")
        // A new file starts when the append would pass singleMaxSize. With 4 MiB (4,194,304) and
        // main-3.txt at 4,190,000 bytes, 10,000 more gives main-4.txt.
        if (file.exists() && file.length() + text.length > singleMaxSize) {
            file = File(dir, "$processTag-${number(file) + 1}.txt")
        }
        file.appendText(text)
        val all = logFiles(dir).sortedBy { it.lastModified() }.toMutableList()
        var total = all.sumOf { it.length() }
        // Deletes the least recently modified files first and always keeps one, so the file just
        // written survives even when it alone passes cacheMaxSize.
        while (all.size > 1 && total > cacheMaxSize) {
            val oldest = all.removeAt(0)
            total -= oldest.length()
            oldest.delete()
        }
    }

    /** The n of "<process tag>-<n>.txt". */
    private fun number(file: File) = file.name.removePrefix("$processTag-").removeSuffix(".txt").toIntOrNull() ?: 0

    /**
     * Starts from the current settings, so options left unset keep their values; nothing changes
     * until apply() is called.
     */
    private class Config : ILogConfig {
        private var cacheMax = cacheMaxSize
        private var singleMax = singleMaxSize
        private var logLevel = level
        private var tag = processTag
        private var toLogcat = logcat
        private var logPath = path

        override fun logCacheMaxSiz(bytes: Long) = apply { cacheMax = bytes }

        override fun singleLogMaxSize(bytes: Int) = apply { singleMax = bytes }

        override fun logLevel(level: Int) = apply { logLevel = level }

        /**
         * Keeps the part after the last ':' and turns dots into underscores: "com.app:push" gives
         * "push", "com.app" gives "com_app", and null gives "main".
         */
        override fun processTag(tag: String?) = apply { this.tag = (tag ?: "main").substringAfterLast(':').replace('.', '_') }

        override fun logcat(visible: Boolean) = apply { toLogcat = visible }

        override fun logPath(path: String?) = apply { logPath = path }

        override fun apply() {
            cacheMaxSize = cacheMax
            singleMaxSize = singleMax
            level = logLevel
            processTag = tag
            logcat = toLogcat
            path = logPath
        }
    }
}
