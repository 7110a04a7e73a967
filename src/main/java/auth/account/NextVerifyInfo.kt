/*
 * Holds one next-verification step as three values compared by value. equals and hashCode cover
 * the same fields, so instances work as map keys, and toString prints all three.
 */
package auth.account

class NextVerifyInfo(
    val code: Int,
    val dynamicVerifyUrl: String,
    val description: String
) {
    override fun equals(other: Any?): Boolean {
        // The identity check is only a shortcut; otherwise, any NextVerifyInfo with equal code,
        // url and description is equal.
        return if (this === other) true else
            other is NextVerifyInfo &&
                code == other.code &&
                dynamicVerifyUrl == other.dynamicVerifyUrl &&
                description == other.description
    }

    override fun hashCode(): Int {
        // The result equals 961*code + 31*url hash + description hash, wrapping on Int overflow.
        // It covers the same three fields as equals.
        var result = code
        result = 31 * result + dynamicVerifyUrl.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "NextVerify(code=$code, dynamicVerifyUrl=$dynamicVerifyUrl, descption=$description)"
    }
}
