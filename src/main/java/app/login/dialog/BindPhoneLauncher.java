/*
 * Handles login results that need the user to bind a phone by opening DialogActivity with a page
 * URL. Each method registers a listener on the Event singleton, then starts the activity. The
 * listener unregisters itself after the first response. When the inform code is 10, the listener
 * runs a credit login with the returned uid and credit and passes that outcome to the original
 * callback under the original request id; any other code, or a failed credit login, is reported as
 * a failure with channel type 4.
 */
package app.login.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.platform.loginlite.AuthCore;
import com.yy.platform.loginlite.DialogActivity;
import com.yy.platform.loginlite.Event;
import com.yy.platform.loginlite.ICreditLoginCallback;
import com.yy.platform.loginlite.IPasswordLoginCallback;
import com.yy.platform.loginlite.IThirdLoginCallback;
import com.yy.platform.loginlite.LoginLog;
import com.yy.platform.loginlite.NextVerify;
import com.yy.platform.loginlite.ThirdInfo;
import com.yy.platform.loginlite.YYInfo;
import com.yy.platform.loginlite.proto.PwdLoginRsp;
import com.yy.platform.loginlite.proto.ThirdloginRsp;
import com.yy.platform.loginlite.utils.CodeUtils;

import org.json.JSONObject;

/**
 * 登录通用处理的业务类
 * 主要用于处理需要先绑定手机的情况，直接拉起DialogActivity进行处理
 */
public class BindPhoneLauncher {

    /**
     * 当前code码，第三方登录需要先绑定手机
     * */
    public static final int ERROR_BIND_PHONE = -16;

    /**
     * No result code is checked here; the caller decides that binding is needed. Failures report
     * the original password-login response's error code and description, not those of the credit
     * login.
     */
    public static void toPasswordLoginBindActivity(final AuthCore authCore, final Context context , final int requestId, String lang, final PwdLoginRsp res, final IPasswordLoginCallback callback) {
        // Registering before starting the activity means a response cannot arrive before anyone is
        // listening.
        Event.getInstance().registerBindPhoneListener(new Event.IBindPhoneListener() {
            @Override
            public void onResponse(Event.Inform<Event.BindPhoneBean> inform) {
                LoginLog.i("passwordLogin bind phone Code: " + inform.code);
                if(inform.code == 10) {
                    String uid = inform.data.uid;
                    String credit = inform.data.credit;
                    // -1 is passed as the fallback for a uid that cannot be parsed.
                    long parseYYId = CodeUtils.parseLongCode(uid, -1);
                    authCore.creditLogin(parseYYId, credit, new ICreditLoginCallback() {
                        @Override
                        public void onSuccess(int creditRequestId, YYInfo data) {
                            callback.onSuccess(requestId, data);
                        }

                        @Override
                        public void onNext(int creditRequestId, NextVerify data) {
                            // The original requestId is reported, not the credit login's own id.
                            callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                        }

                        @Override
                        public void onFail(int creditRequestId, int channelType, int code, String message) {
                            callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                        }
                    });
                } else {
                    callback.onFail(requestId, 4, res.getErrcodeValue(), res.getDescription());
                }
                // Unregisters after any response, so one listener handles exactly one result.
                Event.getInstance().unRegisterBindPhoneListener(this);
            }
        });
        // E.g. a dynVer of "page?x=1" with lang "en" gives "page?x=1&lang=en".
        String url = res.getDynVer()+"&lang="+lang;
        LoginLog.i("url:"+url);
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("url", url);
        // The new-task flag is required because the context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the binding page only for a non-empty rescode that parses to -16; any other result
     * fails at once with the parsed code.
     */
    public static void toThirdLoginBindActivity(final AuthCore authCore, final Context context , final int requestId, String lang, final String channel, final ThirdloginRsp res, final IThirdLoginCallback callback) {
        String rescode = res.getRescode();
        // 99 is passed as the fallback for an unparsable rescode, so such a code goes to the
        // immediate-failure branch.
        int code = CodeUtils.parseCode(rescode, 99);
        //通知APP需要拉起第三方登录绑定手机页面
        if(!TextUtils.isEmpty(rescode) && code == ERROR_BIND_PHONE) {
            Event.getInstance().registerBindPhoneListener(new Event.IBindPhoneListener() {
                @Override
                public void onResponse(Event.Inform<Event.BindPhoneBean> inform) {
                    LoginLog.i("thirdLogin bind phone Code: " + inform.code);
                    if(inform.code == 10) {
                        String uid = inform.data.uid;
                        final String credit = inform.data.credit;
                        final long yyId = CodeUtils.parseLongCode(uid, -1);
                        authCore.creditLogin(yyId, credit, new ICreditLoginCallback() {
                            @Override
                            public void onSuccess(int creditRequestId, YYInfo data) {
                                //取出拿到的数据
                                String json = inform.data.json;
                                ThirdInfo info = new ThirdInfo();
                                info.mChannel = channel;
                                info.mCredit = credit;
                                info.mUid = yyId;
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // A user_status of "0" marks a new user and any other value
                                    // marks an existing one; a missing key throws and leaves the
                                    // flag unset.
                                    String js1 = jsonObject.getString("user_status"); //0新用户
                                    boolean isNewUser = js1.equals("0");
                                    if(isNewUser) {
                                        info.mIsNewUser = true;
                                    } else {
                                        info.mIsNewUser = false;
                                    }

                                    JSONObject js2 = jsonObject.getJSONObject("thirdData");
                                    String thirdData = js2.toString();
                                    info.mThirdInfo = thirdData;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LoginLog.i("exception: "+e.getMessage());
                                } finally {
                                    // Success is reported from finally, so it fires even when the
                                    // JSON is missing or malformed.
                                    callback.onSuccess(requestId, info);
                                }
                            }

                            @Override
                            public void onNext(int creditRequestId, NextVerify data) {
                                // Every failure after binding reports ERROR_BIND_PHONE with the
                                // original response's message and stoken, whatever the credit
                                // login returned.
                                callback.onFail(requestId, 4, ERROR_BIND_PHONE, res.getMessage(), res.getStoken());
                            }

                            @Override
                            public void onFail(int creditRequestId, int channelType, int code, String message) {
                                callback.onFail(requestId, 4, ERROR_BIND_PHONE, res.getMessage(), res.getStoken());
                            }
                        });
                    } else {
                        callback.onFail(requestId, 4, ERROR_BIND_PHONE, res.getMessage(), res.getStoken());
                    }
                    Event.getInstance().unRegisterBindPhoneListener(this);
                }
            });

            // In this branch the response message is used as the binding page URL.
            String url = res.getMessage()+"&lang="+lang;
            LoginLog.i("url:"+url);
            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            callback.onFail(requestId, 4, code, res.getMessage(), res.getStoken());
        }
    }
}
