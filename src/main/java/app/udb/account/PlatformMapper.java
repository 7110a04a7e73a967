/*
 * Converts between a product and its Dart code by position in one array: a product's index in the
 * array is its code. The app key needs no conversion, since it is the code itself.
 */
package app.udb.account;

import tv.athena.thirdparty.api.ThirdPartyProduct;

/**
 * Maps between Dart's platform codes (0 QQ ... 12 Kakao, as RalreToPlugin.thirdLogin reads them) and
 * the app's own names for the providers.
 */
public final class PlatformMapper {
    /**
     * Slots 10 and 11 hold no product, so toPlatformCode never returns those codes for a real
     * product.
     */
    private static final ThirdPartyProduct[] PRODUCTS = {
            ThirdPartyProduct.QQ, ThirdPartyProduct.WECHAT, ThirdPartyProduct.FACEBOOK, ThirdPartyProduct.TWITCH,
            ThirdPartyProduct.TWITTER, ThirdPartyProduct.LINE, ThirdPartyProduct.WEIBO, ThirdPartyProduct.GOOGLE,
            ThirdPartyProduct.VK, ThirdPartyProduct.INSTAGRAM, null, null, ThirdPartyProduct.KAKAO};

    private PlatformMapper() {
    }

    /** The app id ApkUtils knows the provider's app by; Dart's codes are those ids. */
    public static int toAppKey(int platform) {
        // The identity mapping: code 7 gives app key 7.
        return platform;
    }

    /** Dart's code for the provider, or -1 for one Dart has no code for. */
    public static int toPlatformCode(ThirdPartyProduct product) {
        // A linear scan by identity over thirteen entries. The second entry gives 1, and a product
        // not in the array falls through to -1.
        for (int code = 0; code < PRODUCTS.length; code++) {
            if (PRODUCTS[code] == product) {
                return code;
            }
        }
        return -1;
    }
}
