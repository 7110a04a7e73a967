/*
 * Handles login and SMS requests that need an extra verification step by opening DialogActivity
 * and re-sending the request once the user passes it. All three methods fail at once with the
 * original response's error code and description when nextVerify has no dynVer. Otherwise each
 * registers a one-shot listener on the Event singleton, then starts the activity with the dynVer
 * as its "function" extra. A successful inform with a non-empty dynCode re-issues the same request
 * through AuthCore and passes along the caller's callback; any other outcome fails with channel
 * type 4.
 */
package app.login.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.platform.loginlite.AuthCore;
import com.yy.platform.loginlite.DialogActivity;
import com.yy.platform.loginlite.Event;
import com.yy.platform.loginlite.IGetCodeCallback;
import com.yy.platform.loginlite.IPasswordLoginCallback;
import com.yy.platform.loginlite.ISmsLoginCallback;
import com.yy.platform.loginlite.LoginLog;
import com.yy.platform.loginlite.NextVerify;
import com.yy.platform.loginlite.proto.PwdLoginRsp;
import com.yy.platform.loginlite.proto.SendSmsRsp;
import com.yy.platform.loginlite.proto.SmsLoginRsp;

/**
 * 登录接口需要验证登录时，直接拉起DialogActivity进行处理
 * */
public class NextVerifyLauncher {

    public final static String NextVerify = "com.yy.platform.loginlite.NextVerify";

    /**
     * Re-sends the SMS code request with the same phone number, type and length, plus the dynCode.
     */
    public static void getSms(final AuthCore authCore, final Context context, final int requestId, NextVerify nextVerify, final SendSmsRsp res, final String userPhoneNumber, final String smsType, final String smsLength, final IGetCodeCallback callback) {
        // With no dynVer there is no page to open, so the original response's error is reported at
        // once.
        if(nextVerify == null || TextUtils.isEmpty(nextVerify.mDynVer)) {
            callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
            return;
        }
        Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {
            @Override
            public void onResponse(Event.Inform<Event.VerifyBean> inform) {
                LoginLog.i("getSms resultCode: " + inform.code);
                if(!inform.isFail()) {
                    //取出dynCode
                    String dynCode = inform.data.dynCode;
                    // An inform that did not fail but has an empty dynCode is still treated as a
                    // failure.
                    if(TextUtils.isEmpty(dynCode)) {
                        callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                    } else {
                        //取出dynCode之后，重新进行获取短信验证码
                        authCore.getSms(userPhoneNumber, smsType, smsLength, dynCode, callback);
                    }
                } else {
                    callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                }
                //处理完后解绑
                Event.getInstance().unRegisterVerifyListener(this);
            }
        });
        Intent intent = new Intent(context, DialogActivity.class);
        //通过dynVer拉起
        intent.putExtra("function", nextVerify.mDynVer);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 密码登录时需要验证
     * */
    public static void passwordLogin(final AuthCore authCore, final Context context, final int requestId, final PwdLoginRsp res, NextVerify nextVerify,
                                  final String account, final String password, final boolean isBindMobile, final boolean isPasswordEncrypt, final IPasswordLoginCallback callback) {
        if(nextVerify == null || TextUtils.isEmpty(nextVerify.mDynVer)) {
            callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
            return;
        }
        Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {
            @Override
            public void onResponse(Event.Inform<Event.VerifyBean> inform) {
                LoginLog.i("passwordLogin resultCode: " + inform.code);
                if(!inform.isFail()) {
                    //取出dynCode
                    String dynCode = inform.data.dynCode;
                    if(TextUtils.isEmpty(dynCode)) {
                        callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                    } else {
                        //取出dynCode之后，重新进行密码登录
                        authCore.passwordLogin(account, password, dynCode, isBindMobile, isPasswordEncrypt, callback);
                    }
                } else {
                    callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                }
                //处理完后解绑
                Event.getInstance().unRegisterVerifyListener(this);
            }
        });
        Intent intent = new Intent(context, DialogActivity.class);
        //通过dynVer拉起
        intent.putExtra("function", nextVerify.mDynVer);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 短信登录
     * */
    public static void smsLogin(final AuthCore authCore, final Context context, final int requestId, final SmsLoginRsp res, NextVerify nextVerify, final String phone, final String smsCode, final ISmsLoginCallback callback) {
        // Same precondition as the other two methods: no dynVer means the original response's
        // error is reported immediately.
        if(nextVerify == null || TextUtils.isEmpty(nextVerify.mDynVer)) {
            callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
            return;
        }
        Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {
            @Override
            public void onResponse(Event.Inform<Event.VerifyBean> inform) {
                LoginLog.i("smsLogin resultCode: " + inform.code);
                if(!inform.isFail()) {
                    //取出dynCode
                    String dynCode = inform.data.dynCode;
                    if(TextUtils.isEmpty(dynCode)) {
                        // Both this and the failed-inform branch report the original SMS-login
                        // response, not the verification result.
                        callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                    } else {
                        //取出dynCode之后，重新进行短信登录
                        authCore.smsLogin(phone, smsCode, dynCode, callback);
                    }
                } else {
                    callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                }

                //处理完后解绑
                Event.getInstance().unRegisterVerifyListener(this);
            }
        });
        Intent intent = new Intent(context, DialogActivity.class);
        //通过dynVer拉起
        intent.putExtra("function", nextVerify.mDynVer);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
