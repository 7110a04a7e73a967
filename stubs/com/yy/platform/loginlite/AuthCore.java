// Stand-in for the sign-in SDK's core (loginlite AuthCore) together with the sign-in server it talks
// to; the sign-in service is not rebuilt. It answers each call later on the main looper, by rules on
// its input: the code it "sends" to a phone is the phone's last digits (to another address, digits
// derived from it), a user's uid is derived from his phone, account or third-party id, and a
// registered account keeps its password. What the server knows (codes sent, users, passwords) lives as
// long as the process; the signed-in session lives in the instance. It never asks for a further
// verification step (onNext).
package com.yy.platform.loginlite;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntConsumer;

public class AuthCore implements IAuthCore {
    public static final String TAG = "AuthCore";

    /** The codeType of the server's refusals (AuthFailResult's AUTH_SERVER) and their codes. */
    static final int SERVER = 4;
    static final int INVALID_ADDRESS = -1;
    static final int WRONG_CODE = -2;
    static final int NO_ACCOUNT = -3;
    static final int WRONG_PASSWORD = -4;
    static final int ACCOUNT_EXISTS = -5;
    static final int UNKNOWN_USER = -6;
    static final int NO_CREDIT = -7;
    static final int BIND_PHONE = -16;

    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Set<Long> users = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger requests = new AtomicInteger();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile long sessionUid;

    /**
     * Every answer comes from this process, one main-looper post after the call has returned its
     * request id; no network is involved, so no call here fails for lack of a connection.
     */
    private int answer(IntConsumer answer) {
        int requestId = requests.incrementAndGet();
        main.post(() -> answer.accept(requestId));
        return requestId;
    }

    /** The uid the server gives the user known by key: above 2^32, as the server's uids are. */
    static long uid(String key) {
        return (1L << 32) + (key.hashCode() & 0xffffffffL);
    }

    /** The code sent to an address: its last digits, after digits derived from the whole address. */
    static String code(String address, int length) {
        String digits = Math.abs((long) address.hashCode()) + address.replaceAll("\\D", "");
        return digits.substring(Math.max(0, digits.length() - length));
    }

    private YYInfo signIn(long uid) {
        sessionUid = uid;
        return new YYInfo(uid, users.add(uid));
    }

    private int sendCode(String address, boolean valid, int length, IGetCodeCallback callback) {
        return answer(id -> {
            if (!valid) {
                callback.onFail(id, SERVER, INVALID_ADDRESS, "invalid address: " + address);
                return;
            }
            codes.put(address, code(address, length));
            Log.i(TAG, "code sent to " + address + ": " + codes.get(address));
            callback.onSuccess(id);
        });
    }

    private static boolean isPhone(String phone) {
        return phone.matches("00\\d{5,}");
    }

    private static boolean codeMatches(String address, String code) {
        return code != null && code.equals(codes.get(address));
    }

    private int checkCode(String address, String code, IGetCodeCallback callback) {
        return answer(id -> {
            if (codeMatches(address, code)) {
                callback.onSuccess(id);
            } else {
                callback.onFail(id, SERVER, WRONG_CODE, "wrong code");
            }
        });
    }

    @Override
    public int getSms(String phone, String type, String smsLength, String dynCode, IGetCodeCallback callback) {
        // type and dynCode are ignored here; a smsLength that is null or not all digits falls back
        // to six digits.
        int length = smsLength != null && smsLength.matches("\\d+") ? Integer.parseInt(smsLength) : 6;
        return sendCode(phone, isPhone(phone), length, callback);
    }

    @Override
    public int smsLogin(String phone, String smsCode, String dynCode, ISmsLoginCallback callback) {
        return answer(id -> {
            if (codeMatches(phone, smsCode)) {
                callback.onSuccess(id, signIn(uid(phone)));
            } else {
                callback.onFail(id, SERVER, WRONG_CODE, "wrong code");
            }
        });
    }

    /**
     * autoLogin and encrypt are ignored here: the password is compared exactly as passed against
     * the one kept by register or modifyPassword.
     */
    @Override
    public int passwordLogin(String account, String password, String dynCode, boolean autoLogin, boolean encrypt,
            IPasswordLoginCallback callback) {
        return answer(id -> {
            String kept = passwords.get(account);
            if (kept == null) {
                callback.onFail(id, SERVER, NO_ACCOUNT, "no such account");
            } else if (!kept.equals(password)) {
                callback.onFail(id, SERVER, WRONG_PASSWORD, "wrong password");
            } else {
                callback.onSuccess(id, signIn(uid(account)));
            }
        });
    }

    @Override
    public int creditLogin(long uid, ICreditLoginCallback callback) {
        return answer(id -> {
            if (users.contains(uid)) {
                callback.onSuccess(id, signIn(uid));
            } else {
                callback.onFail(id, SERVER, UNKNOWN_USER, "unknown user " + uid);
            }
        });
    }

    @Override
    public int creditLogin(long uid, String credit, ICreditLoginCallback callback) {
        if (credit == null || credit.isEmpty()) {
            return answer(id -> callback.onFail(id, SERVER, NO_CREDIT, "no credit"));
        }
        return creditLogin(uid, callback);
    }

    @Override
    public int thirdLogin(String channel, String token, int type, String openId, String authUrl, String ext,
            IThirdLoginCallback callback) {
        return answer(id -> {
            if (token == null || token.trim().isEmpty()) {
                callback.onFail(id, SERVER, BIND_PHONE, "no token from " + channel + ", bind a phone", "");
                return;
            }
            YYInfo user = signIn(uid(channel + ":" + (openId == null || openId.isEmpty() ? token : openId)));
            ThirdInfo info = new ThirdInfo();
            info.mUid = user.mUid;
            info.mIsNewUser = user.mIsNewUser;
            info.mChannel = channel;
            callback.onSuccess(id, info);
        });
    }

    @Override
    public int thirdLoginWithBindPhone(String channel, String token, int type, String openId, String authUrl,
            String lang, IThirdLoginCallback callback) {
        // lang is dropped here, so binding with a phone signs in exactly as thirdLogin does.
        return thirdLogin(channel, token, type, openId, authUrl, "", callback);
    }

    @Override
    public int bindMobilePhone(String phone, long uid, String smsCode, IBindMobilePhoneCallback callback) {
        return answer(id -> {
            if (!users.contains(uid)) {
                callback.onFail(id, SERVER, UNKNOWN_USER, "unknown user " + uid);
            } else if (!codeMatches(phone, smsCode)) {
                callback.onFail(id, SERVER, WRONG_CODE, "wrong code");
            } else {
                callback.onSuccess(id);
            }
        });
    }

    @Override
    public int bindThirdToken(String channel, String token, int type, String openId, String uid, String otp,
            String authUrl, String ext, IThirdLoginCallback callback) {
        return answer(id -> {
            if (token == null || token.trim().isEmpty() || otp == null || otp.isEmpty()) {
                callback.onFail(id, SERVER, INVALID_ADDRESS, "no token or otp", "");
            } else {
                // Success passes a null ThirdInfo, and the uid and otp are not checked against any
                // session or user.
                callback.onSuccess(id, null);
            }
        });
    }

    @Override
    public int getEmailCode(String email, int type, String dynCode, IGetCodeCallback callback) {
        return sendCode(email, email.matches("[^@\\s]+@[^@\\s]+"), 6, callback);
    }

    @Override
    public int verifyEmailCode(String email, String code, int type, String dynCode, IGetCodeCallback callback) {
        return checkCode(email, code, callback);
    }

    @Override
    public int getBusinessSms(String phone, String smsType, int useType, String dynCode, IGetCodeCallback callback) {
        return sendCode(phone, isPhone(phone), 6, callback);
    }

    @Override
    public int verifySmsCode(String phone, String code, int useType, String dynCode, IGetCodeCallback callback) {
        return checkCode(phone, code, callback);
    }

    @Override
    public int register(String account, String code, String password, String dynCode,
            IPasswordLoginCallback callback) {
        return answer(id -> {
            if (!codeMatches(account, code)) {
                callback.onFail(id, SERVER, WRONG_CODE, "wrong code");
            } else if (passwords.putIfAbsent(account, password) != null) {
                callback.onFail(id, SERVER, ACCOUNT_EXISTS, "account exists");
            } else {
                long uid = uid(account);
                callback.onSuccess(id, new YYInfo(uid, users.add(uid)));
            }
        });
    }

    @Override
    public int modifyPassword(String account, String code, String password, String dynCode,
            IGetCodeCallback callback) {
        return answer(id -> {
            if (!codeMatches(account, code)) {
                callback.onFail(id, SERVER, WRONG_CODE, "wrong code");
            } else if (passwords.replace(account, password) == null) {
                callback.onFail(id, SERVER, NO_ACCOUNT, "no such account");
            } else {
                callback.onSuccess(id);
            }
        });
    }

    @Override
    public String getOTP(String appId) {
        long uid = sessionUid;
        // The one-time password here is a hex value computed locally from the session uid and
        // appId; it is an empty string while no one is signed in.
        return uid == 0 ? "" : Long.toHexString(uid * 1000003L ^ String.valueOf(appId).hashCode());
    }

    @Override
    public void logout() {
        sessionUid = 0;
    }
}
