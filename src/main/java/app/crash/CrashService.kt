/*
 * Starts crash reporting once per instance. start initializes the crash-report SDK with the app
 * id, the guid, the context, the app market and a logging adapter, routes crash events through
 * CrashCallbackAdapter and installs ANR detection. config exposes the shared CrashConfigImpl, and
 * crashFrequencyCheck asks CrashFrequencyGuard whether crashes have been frequent.
 */
package app.crash

import app.axis.ServiceLocator
import app.log.adapter.LogAdapter
import app.empty.log.core.Logger
import app.annotation.AutoRegister
import app.empty.util.AppContext
import app.util.DeviceUtils
import com.yy.sdk.crashreport.CrashReport
import tv.athena.crash.api.ICrashConfig
import tv.athena.crash.api.ICrashService
import tv.athena.klog.api.ILogService

/**
 * 崩溃上报服务
 */
@AutoRegister
class CrashService : ICrashService {
    private val TAG = "CrashService"
    var initialized = false

    @Synchronized
    override fun start(crashAppid: String, guid: String) {
        // @Synchronized and this flag make repeated or concurrent calls on the same instance a
        // logged no-op. The flag is set only after every step succeeds, so a throwing init leaves
        // it false.
        if (initialized) {
            Logger.warn(TAG, "crash have inited")
            return
        }
        CrashReport.init(
            CrashReport.CrashReportBuilder()
                .setAppId(crashAppid)
                .setGUid(guid)
                .setContext(AppContext.getContext())
                .setAppMarket(DeviceUtils.getAppMarket(AppContext.getContext()))
                .setLogger(LogAdapter())
        )
        CrashReport.setCrashCallback(CrashCallbackAdapter)
        CrashReport.startANRDetecting(AppContext.getContext())
        // ANR回调时上报日志文件
        CrashReport.setANRListener {
            Logger.info(TAG, "onANRDetected")
            ServiceLocator.getService(ILogService::class.java)?.flushBlocking(1000)
            // Mirrors the crash path but attaches only the first two log files, and only when no
            // user log list is set.
            if (CrashReport.getUserLogList() == null) {
                // 添加日志数据信息
                ServiceLocator.getService(ILogService::class.java)?.fileLogList()
                    ?.also { fileList ->
                        val listFile: MutableList<String> = ArrayList()
                        for (file in fileList) {
                            if (listFile.size < 2) {
                                listFile.add(file.absolutePath)
                                Logger.info(TAG, "anr add list:" + file.absolutePath)
                            }
                            Logger.info(TAG, "filelist:" + file.absolutePath)
                        }
                        CrashReport.setUserLogList(listFile)
                    }
            }
        }

        initialized = true
    }

    override fun config(): ICrashConfig {
        return CrashConfigImpl
    }

    override fun crashFrequencyCheck(): Boolean {
        return CrashFrequencyGuard.isCrashFrequent()
    }
}
