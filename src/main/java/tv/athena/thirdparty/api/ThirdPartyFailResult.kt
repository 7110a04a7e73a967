/*
 * Packs a third-party failure into one integer, the fail type times 100000 plus a normalized
 * server code, and keeps the description only for toString.
 */
package tv.athena.thirdparty.api

/**
 * Third party login error result
 */
class ThirdPartyFailResult(val failType:FailType,
                           private val svrResult: Int,
                           private val description:String
                           ) {

    /**
     * Third party login error types
     */
    enum class FailType(val type:Int){
        UNKNOWN(-1),
        SUCCESS(0),
        THIRDPARTY_SDK(1),
        THIRDPARTY_ARCH(2),
        THIRDPARTY_LOCAL(3)
    }

    private val codeModulus = 100000
    private val negativeOffset = 10000

    /**
     * Example: THIRDPARTY_SDK with svrResult -5 gives 100000 + 10005 = 110005.
     */
    val resultCode:Int
    get() = svrCode + typeCode

    val svrCode: Int
        get() {
            return when {
                // Negative codes move above 10000, so -5 becomes 10005; 1 becomes 0; others keep
                // their remainder modulo 100000.
                svrResult < 0 -> negativeOffset - svrResult
                svrResult == 1 -> 0
                else -> svrResult % codeModulus
            }
        }

    val typeCode: Int
        get() {
            return codeModulus * failType.type
        }

    override fun toString(): String {
        return "ThirdPartyFailResult(failType=$failType, " +
                "ResultCode=$resultCode" +
                ", description='$description')"
    }

    class ResultDefaults
}
