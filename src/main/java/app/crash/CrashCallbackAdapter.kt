/*
 * Receives crash-report SDK callbacks and forwards each to the optional ICrashCallback delegate
 * that CrashConfigImpl.setCrashCallback sets; with no delegate, forwarding is skipped. Before
 * forwarding a pre-crash event, it records the crash time for frequency checks, flushes pending
 * logs and attaches log file paths when none are set yet.
 */
package app.crash

import app.axis.ServiceLocator
import app.empty.log.core.Logger
import com.yy.sdk.crashreport.CrashReport
import tv.athena.crash.api.ICrashCallback
import tv.athena.klog.api.ILogService

object CrashCallbackAdapter : CrashReport.CrashCallback {
    private const val TAG = "CrashCallbackAdapter"
    var delegate: ICrashCallback? = null

    override fun afterCrashCallback(
        tag: String?,
        isUpload: Boolean,
        crashDetail: String?,
        crashSummary: String?,
        extInfo: String?
    ) {
        delegate?.afterCrashCallback(tag, isUpload, crashDetail, crashSummary, extInfo)
    }

    override fun crashCallback(
        tag: String?,
        isFatal: Boolean,
        stackTrace: String?,
        uiStack: String?,
        fileList: String?
    ) {
        delegate?.crashCallback(tag, isFatal, stackTrace, uiStack, fileList)
    }

    override fun preCrashCallback(
        isJavaCrash: Boolean,
        tag: String?,
        errorType: String?,
        errorMsg: String?
    ) {
        CrashFrequencyGuard.recordCrash()
        ServiceLocator.getService(ILogService::class.java)?.flushBlocking(1000)
        Logger.info(TAG, "preCrashCallback")
        // Attaches only the first five files from fileLogList but logs every path. With eight
        // files, five are attached and eight filelist lines are written. A list set earlier is
        // left untouched.
        if (CrashReport.getUserLogList() == null) {
            // 添加日志数据信息
            ServiceLocator.getService(ILogService::class.java)?.fileLogList()?.also { fileList ->
                val listFile: MutableList<String> = ArrayList()
                for (file in fileList) {
                    if (listFile.size < 5) {
                        listFile.add(file.absolutePath)
                        Logger.info(TAG, "crash add list:" + file.absolutePath)
                    }
                    Logger.info(TAG, "filelist:" + file.absolutePath)
                }
                CrashReport.setUserLogList(listFile)
            }
        }
        delegate?.preCrashCallback(isJavaCrash, tag, errorType, errorMsg)
    }
}
