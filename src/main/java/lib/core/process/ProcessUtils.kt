/*
 * Finds the name of the current process and compares it with the package name, to tell the main
 * process apart from the others.
 */
package lib.core.process

import android.app.Application
import android.content.Context
import android.os.Build
import java.io.File

/**
 * The name of the process this code runs in.
 */
class ProcessUtils {
    companion object {
        /**
         * Null when the name cannot be found.
         */
        fun currentProcessName(): String? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // API 28 and later offers the name directly.
                return Application.getProcessName()
            }
            // Read from the kernel: this runs before the application has set AppContext.
            return runCatching { File("/proc/self/cmdline").readText().substringBefore('\u0000').trim() }
                .getOrNull()?.takeIf { it.isNotEmpty() }
        }

        /**
         * By default the main process is named after the package, so "com.app" matches and
         * "com.app:push" does not; a null name never matches.
         */
        fun isMainProcess(context: Context): Boolean = currentProcessName() == context.packageName
    }
}
