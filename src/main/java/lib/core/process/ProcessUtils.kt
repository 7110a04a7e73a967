package lib.core.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.empty.util.AppContext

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
                return Application.getProcessName()
            }
            val manager = AppContext.getContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }

        fun isMainProcess(context: Context): Boolean = currentProcessName() == context.packageName
    }
}
