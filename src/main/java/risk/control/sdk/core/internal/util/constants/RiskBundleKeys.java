/*
 * String constants naming the extras passed to and from the verification page, and the two page
 * kinds. Sender and reader must use the same constant, since a bundle lookup matches the key text
 * exactly.
 */
package risk.control.sdk.core.internal.util.constants;

/** The keys of what the verification page is given and gives back. */
public final class RiskBundleKeys {
    private RiskBundleKeys() {
    }

    /**
     * TITLE, URL and TIMEOUT have the same text as the title, url and timeout fields
     * ChallengeBuilder reads from JSON, but here they key page extras.
     */
    public static final class Extra {
        public static final String RESPONSE_CODE = "response_code";
        public static final String MESSAGE = "message";
        public static final String VERIFY_CODE = "verify_code";
        public static final String RISK_KEY = "risk_key";
        public static final String EXTRA_INT1 = "extra_int1";
        public static final String EXTRA_INT2 = "extra_int2";
        public static final String TIMESTAMP = "timestamp";
        public static final String EXTRA_STR1 = "extra_str1";
        public static final String EXTRA_STR2 = "extra_str2";
        public static final String EXTRA_STR3 = "extra_str3";
        public static final String EXTRA_STR4 = "extra_str4";
        public static final String EXTRA_STR5 = "extra_str5";
        public static final String RECEIVER = "receiver";
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String TIMEOUT = "timeout";
    }

    public static final class Types {
        public static final String H5 = "h5";
        public static final String NATIVE = "native";
    }
}
