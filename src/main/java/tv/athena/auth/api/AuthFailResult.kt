/*
 * Holds an auth failure's type, raw code, description and stoken, and folds the type and code into
 * one resultCode. The companion turns raw error kinds into FailType, and each type value becomes
 * an offset in steps of 100000.
 */
package tv.athena.auth.api

/**
 * 鉴权失败结果，resultCode 由失败类型与错误码组合而成
 */
class AuthFailResult(val failType: FailType, val code: Int, val description: String, val stoken: String) {
    val codeBase = 100000
    val negativeBase = 10000

    companion object {
        @JvmStatic
        fun toFailType(err: Int): FailType {
            // Raw 0 and 1 give SERVICE_SDK and SERVICE_SERVER, whose type values are 1 and 2. Raw
            // 3 to 5 give types with equal values. Any other input, 2 included, gives UNKNOWN.
            return when (err) {
                0 -> FailType.SERVICE_SDK
                1 -> FailType.SERVICE_SERVER
                3 -> FailType.AUTH_SDK
                4 -> FailType.AUTH_SERVER
                5 -> FailType.AUTH_SRV_REGISTER
                else -> FailType.UNKNOWN
            }
        }
    }

    /**
     * 鉴权错误码类型
     */
    enum class FailType(val type: Int) {
        UNKNOWN(-1),

        /**工程&服务成功*/
        SUCCESS(0),

        SERVICE_SDK(1),

        SERVICE_SERVER(2),

        AUTH_SDK(3),

        AUTH_SERVER(4),

        AUTH_SRV_REGISTER(5),

        AUTH_ARCH(9),

        AUTH_LOCAL(10),

        THIRDPARTY_SDK(11),

        THIRDPARTY_ARCH(12),

        BUSINESS(13),

        BIND_SDK(18),

        BIND_ARCH(19)
    }

    // 负数错误码映射到 negativeBase 之上，1 视为 0，其余取 codeBase 的余数
    private val normalizedCode: Int
        get() = if (code < 0) negativeBase - code else if (code == 1) 0 else code % codeBase

    private fun getTypeOffset(): Int {
        return codeBase * failType.type
    }

    /**
     * Recomputed on each read. AUTH_SERVER with code 123 gives 400000 + 123 = 400123. AUTH_SDK
     * with code -5 gives 300000 + 10005 = 310005. UNKNOWN adds -100000.
     */
    val resultCode: Int
        get() = normalizedCode + getTypeOffset()

    override fun toString(): String {
        return "AuthFailResult(failType=" + failType + ", code=" + code + ", description='" + description + '\'' + ", stoken='" + stoken +
            '\'' + " resultCode=" + resultCode + ", nagative=" + negativeBase + ")"
    }

    class Marker
}
