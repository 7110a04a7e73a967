package tv.athena.util.log

/**
 * UI 层使用的日志接口
 */
interface UILog {

    /**
     * verbose级别日志
     *
     * @param tag      业务tag
     * @param message  业务日志
     * @param args     格式化参数
     */
    fun v(tag: String, message: String, vararg args: Any?)

    /**
     * verbose级别日志
     */
    fun v(tag: String, messageLazy: () -> Any?)

    /**
     * debug级别日志
     *
     * @param tag      业务tag
     * @param message  业务日志
     * @param args     格式化参数
     */
    fun d(tag: String, message: String, vararg args: Any?)

    /**
     * debug级别日志
     */
    fun d(tag: String, messageLazy: () -> Any?)

    /**
     * info级别日志
     *
     * @param tag      打印tag
     * @param message  业务日志
     * @param args     格式化参数
     */
    fun i(tag: String, message: String, vararg args: Any?)

    /**
     * info级别日志
     */
    fun i(tag: String, messageLazy: () -> Any?)

    /**
     * warning级别日志
     *
     * @param tag      打印tag
     * @param message  业务日志
     * @param args     格式化参数
     */
    fun w(tag: String, message: String, vararg args: Any?)

    /**
     * warning级别日志
     */
    fun w(tag: String, messageLazy: () -> Any?)

    /**
     * error级别日志
     *
     * @param tag       打印tag
     * @param message   业务日志
     * @param throwable 异常
     * @param args      格式化参数
     */
    fun e(tag: String, message: String, throwable: Throwable?, vararg args: Any?)

    /**
     * error级别日志
     */
    fun e(tag: String, message: () -> Any?, throwable: Throwable?)


    /**
     * Empty nested class with no members and no state. Nothing in this interface uses it. The
     * lambda overloads above take the message as a () -> Any? instead of a format string with args.
     */
    class UILogMarker
}
