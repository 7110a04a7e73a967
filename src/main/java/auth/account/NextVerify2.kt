package auth.account

class NextVerify2(
    val code: Int,
    val dynamicVerifyUrl: String,
    val descption: String
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else
            other is NextVerify2 &&
                code == other.code &&
                dynamicVerifyUrl == other.dynamicVerifyUrl &&
                descption == other.descption
    }

    override fun hashCode(): Int {
        // The result equals 961*code + 31*url hash + description hash, wrapping on Int overflow.
        // It covers the same three fields as equals.
        var code = code
        code = 31 * code + dynamicVerifyUrl.hashCode()
        code = 31 * code + descption.hashCode()
        return code
    }

    override fun toString(): String {
        return "NextVerify(code=$code, dynamicVerifyUrl=$dynamicVerifyUrl, descption=$descption)"
    }
}
