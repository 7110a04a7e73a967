package tv.athena.service.api

/**
 * Folds the three layer codes into one result code. Each layer gets its own band of codeModulus:
 * SDK in 100000s, server in 200000s, arch in 800000s.
 */
class ServiceFailResult(
        /**
         * local sdk's result code, which codes for local sdk. See [.getSdkCode].
         */
        val sdkResult: Int,
        /**
         * service server's result code, which codes for service server. See [.getSvrCode].
         */
        val svrResult: Int,
        /**
         * local arch's result code, See [.getArchCode]
         */
        private val archResult:Int,
        /**
         * error description which describes what the failure reason is.
         */
        val description: String,
        /**
         * arch return code
         */
        val resultExtra:Int
) {

    object ArchConstants {
        /**
         * Sits in the arch band as 8 * codeModulus + 1, so getArchCode() returns 1 for it.
         */
        val archFailCode: Int = 800001
    }

    private val codeModulus = 100000
    /**
     * Negative codes map to negativeOffset minus the code, so -5 becomes 10005.
     */
    private val negativeOffset = 10000

    /**
     * Service failure type enumerations which specifies the error according to which layer raised.
     */
    enum class FailType(val type: Int) {
        /**
         * Unknown error.
         */
        UNKNOWN(-1),

        /**
         * Successful operation for service framework.
         */
        SUCCESS(0),

        /**
         * Service related failure, which is caused by service local framework.
         */
        SERVICE_SDK(1),

        /**
         * Service related failure, which is caused by service server's logic.
         */
        SERVICE_SERVER(2),
        /**
         * arch related failure
         */
        SERVICE_ARCH(8)
    }

    /**
     * Service error type, which specifies the error according to which layer raised.
     *
     *
     * Similar to [FailType].
     */
    fun getSdkType(): Int {
        // Both 0 and 1 count as no SDK failure, in line with getSdkCode() mapping 1 to 0.
        return if (sdkResult == 0 || sdkResult == 1) 0 else codeModulus * FailType.SERVICE_SDK.type
    }

    /**
     * Example: archResult=-3 gives 10003, and archResult=800001 gives 1.
     */
    fun getArchCode() = if (archResult < 0) negativeOffset - archResult else archResult % codeModulus


    fun getArchType() = if (archResult == 0) 0 else codeModulus * FailType.SERVICE_ARCH.type

    /**
     * Service error code, which specifies the specific error.
     *
     *
     * The service server error code is a non-negative value. The absolute value of a service
     * sdk's error code is a non-negative value. The code of local sdk includes 2 parts:
     *
     *
     * While sdk code plus service code equals resultCode, you can use
     * [.getSdkType] and [.getSvrType]
     * to judge service result type.
     */
    fun getSdkCode(): Int {
        return when {
            sdkResult < 0 -> negativeOffset - sdkResult
            sdkResult == 1 -> 0
            else -> sdkResult % codeModulus
        }
    }

    /**
     * @return service server result error type.
     */
    fun getSvrType(): Int {
        // Server type and code only count when sdkResult is nonzero and svrResult is non-negative.
        // Otherwise both are 0.
        return if (sdkResult == 0) 0 else if (svrResult < 0) 0 else codeModulus * FailType.SERVICE_SERVER.type
    }
    val resultCode: Int get() {
        // Example: sdkResult=3, svrResult=404, archResult=0 gives 3 + 100000 + 404 + 200000 =
        // 300407.
        return getSdkCode() + getSdkType() + getSvrCode() + getSvrType() + getArchCode() + getArchType()
    }
    /**
     * @return service server result code.
     */
    fun getSvrCode(): Int {
        return if (sdkResult == 0) 0 else if (svrResult < 0) 0 else svrResult % codeModulus
    }

    override fun toString(): String {
        return "ServiceFailResult(sdkResult[sdkResCode]=$sdkResult, svrResult[srvResCode]=$svrResult" +
                ", archResult=$archResult" +
                ", getResultCode='${resultCode}', description='$description')"
    }


}
