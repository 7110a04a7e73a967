/*
 * Chooses a directory path for push files. With write-external-storage permission it initializes
 * PushFileHelper and returns its temp directory; without that permission it returns the app's
 * cache directory.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.yy.pushsvc.util.PushFileHelper

object PushDirHelper {
    fun getPushDir(context: Context): String {
        return if (hasStoragePermission(context)) {
            PushFileHelper.instance().init(context)
            PushFileHelper.instance().getPushTmpFileDir()
        } else {
            context.cacheDir.path.toString()
        }
    }

    fun hasStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }
}
