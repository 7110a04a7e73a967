/*
 * Every call except getOTP and logout starts a request that finishes through its callback. Calls
 * that send or check a code answer through IGetCodeCallback, logins answer with a YYInfo or a
 * ThirdInfo, and onNext asks for a further step first.
 */
package com.yy.platform.loginlite;

/**
 * The sign-in SDK's core: each call is one request to the sign-in server, answered later through its
 * callback. Phones are written "00" + calling code + number. Every call returns its request id.
 */
public interface IAuthCore {
    /** Sends a code to the phone: type "0" by SMS, "1" by voice. */
    int getSms(String phone, String type, String smsLength, String dynCode, IGetCodeCallback callback);

    int smsLogin(String phone, String smsCode, String dynCode, ISmsLoginCallback callback);

    int passwordLogin(String account, String password, String dynCode, boolean autoLogin, boolean encrypt,
            IPasswordLoginCallback callback);

    /** Signs the user in again with the credential the SDK keeps for him. */
    int creditLogin(long uid, ICreditLoginCallback callback);

    /**
     * Takes the credential from the caller instead of the one the SDK keeps.
     */
    int creditLogin(long uid, String credit, ICreditLoginCallback callback);

    /** type 1: token is the provider's access token; type 0: it is the provider's OAuth code. */
    int thirdLogin(String channel, String token, int type, String openId, String authUrl, String ext,
            IThirdLoginCallback callback);

    /**
     * Has the same parameters as thirdLogin, with lang in place of ext, and the same callback.
     */
    int thirdLoginWithBindPhone(String channel, String token, int type, String openId, String authUrl, String lang,
            IThirdLoginCallback callback);

    /**
     * uid is a long here but a String in bindThirdToken.
     */
    int bindMobilePhone(String phone, long uid, String smsCode, IBindMobilePhoneCallback callback);

    int bindThirdToken(String channel, String token, int type, String openId, String uid, String otp, String authUrl,
            String ext, IThirdLoginCallback callback);

    int getEmailCode(String email, int type, String dynCode, IGetCodeCallback callback);

    int verifyEmailCode(String email, String code, int type, String dynCode, IGetCodeCallback callback);

    /** Sends a code for a business use (useType); smsType "0" by SMS, "1" by voice. */
    int getBusinessSms(String phone, String smsType, int useType, String dynCode, IGetCodeCallback callback);

    int verifySmsCode(String phone, String code, int useType, String dynCode, IGetCodeCallback callback);

    /**
     * register answers through IPasswordLoginCallback, so a registration delivers a YYInfo like a
     * password login. modifyPassword reports success with only the request id.
     */
    int register(String account, String code, String password, String dynCode, IPasswordLoginCallback callback);

    int modifyPassword(String account, String code, String password, String dynCode, IGetCodeCallback callback);

    /** A one-time password of the signed-in user for the app appId; "" when nobody is signed in. */
    String getOTP(String appId);

    /** Ends the signed-in user's session. */
    void logout();
}
