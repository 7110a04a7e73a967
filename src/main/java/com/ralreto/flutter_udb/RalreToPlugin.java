/*
 * Connects Dart calls on the "flutter_udb" method channel to an account and auth SDK, and pushes
 * account events to Dart over the "flutter_udb.event" channel. onMethodCall picks a handler by
 * method name. SMS, credit, auto and third-party logins go through beginLoginRequest, which keeps
 * the waiting Dart Result in pendingResult and installs an auth listener whose callbacks answer
 * that Result once through replyPendingResult. initUdb applies the auth configuration and then
 * installs a listener that forwards login outcomes as events. Anonymous login binds a service with
 * a token provider and shares the bindSuccess and tokenCount flags with anonymousLogout.
 */
package com.ralreto.flutter_udb;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.account.AccountLoginHandler;
import app.udb.account.PlatformMapper;
import app.account.ResultsKt;
import app.account.SmsLoginHandler;
import sdk.account.api.message.RefreshTokenMessage;

import com.yy.gslbsdk.HttpDnsService;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import auth.account.Account;
import auth.account.AccountHolder;
import auth.account.AuthFacade;
import app.auth.impl.AccountModel;
import app.axis.ServiceLocator;
import app.sly.SlyBridgeFacade;
import app.empty.log.core.Logger;
import app.core.service.model.BindResponse;
import app.service.ServiceRegistryHolder;
import app.empty.util.AppContext;

import tv.athena.auth.api.AuthFailResult;
import tv.athena.auth.api.AuthState;
import tv.athena.auth.api.IAuthConfig;
import tv.athena.auth.api.IAuthListener;
import tv.athena.auth.api.IAuthService;
import tv.athena.auth.api.IBindCallback;
import tv.athena.platform.components.AeFragmentActivity;
import tv.athena.service.api.ITokenProvider;
import tv.athena.service.api.IUnbindCallback;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.thirdparty.api.ThirdPartyProduct;
import tv.athena.util.FP;

/**
 * One instance serves as the plugin, the method-call handler, the event stream handler and the
 * activity observer, so the state in its fields is shared by every channel call.
 */
public class RalreToPlugin
        implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, ActivityAware {
    /**
     * Holds at most one Dart call that is waiting for an auth callback. It is set only by
     * beginLoginRequest and cleared by replyPendingResult or by thirdLogin, which answers it first.
     */
    public MethodChannel.Result pendingResult = null;
    /**
     * Set when an activity attaches or reattaches and cleared to null on either detach; thirdLogin
     * casts it to AeFragmentActivity, which throws ClassCastException if the host activity is of
     * another type.
     */
    public Activity activity;
    /**
     * Stored by initUdb and read by getOpt; handleGetOpt reads appId from its own request instead
     * of this field.
     */
    public String appId;

    /**
     * Becomes true only in the anonymous bind's onBindSuccess and is reset by anonymousLogin and
     * anonymousLogout; the token provider sends a refresh message only once this is true.
     */
    public boolean bindSuccess = false;
    /**
     * Counts getToken calls for the bound uid since the last anonymousLogin or anonymousLogout, so
     * the first call (the initial bind) can be told apart from later refreshes.
     */
    public int tokenCount = 0;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The application context is given to AppContext first, because initUdb and
        // queryPlatformInstallState later read AppContext.appContext.
        AppContext.init(flutterPluginBinding.getApplicationContext());
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_udb");
        // AccountLoginHandler gets this instance; the account and email methods are delegated to
        // that singleton.
        AccountLoginHandler.INSTANCE.setPlugin(this);
        channel.setMethodCallHandler(this);
        SlyBridgeFacade.Companion.registerObserver(this);

        // 账号事件EventChannel
        RalreToEventPlugin.getInstance().init();
        // The event singleton is initialised before this channel exists, but it gets its sink only
        // when Dart starts listening, in onListen.
        final EventChannel eventChannel =
                new EventChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_udb.event");
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // From here until reattachment, a third-party login passes a null activity to the SDK.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        Logger.info("RalreToPlugin","udb:onMethodCall"+call.method);
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("initUDBWithParameters")) {
            initUdb((Map) call.arguments, result);
        } else if (call.method.equals("getSmsWithParameters")) {
            requestSms((Map) call.arguments, result);
        } else if (call.method.equals("smsLoginWithParameters")) {
            smsLogin((Map) call.arguments, result);
        }else if (call.method.equals("autoLoginWithParameters")) { //自动登陆
            autoLogin((Map) call.arguments, result);
        }else if (call.method.equals("thirdLoginWithParameters")) { //第三方登陆
            thirdLogin((Map) call.arguments, result);
        } else if (call.method.equals("getOptWithParameters")) {
            handleGetOpt((Map) call.arguments, result);
        }else if (call.method.equals("bindPhoneWithParameters")) {
            bindPhone((Map) call.arguments, result);
        }else if (call.method.equals("logoutWithParameters")) {
            logout((Map) call.arguments, result);
        }else if (call.method.equals("getUid")) {
            replyUid(result);
        }else if (call.method.equals("isLogin")) {
            replyLoginState(result);
        }else if (call.method.equals("modifyPasswordWithAccount")) {
            AccountLoginHandler.INSTANCE.modifyPasswordWithAccount((Map) call.arguments, result);
        }else if (call.method.equals("accountLogin")) {
            AccountLoginHandler.INSTANCE.loginAccount((Map) call.arguments, result);
        }else if (call.method.equals("getEmailVerifyCode")) {
            AccountLoginHandler.INSTANCE.getEmailVerifyCode((Map) call.arguments, result);
        }else if (call.method.equals("registerAccount")) {
            AccountLoginHandler.INSTANCE.registerAccount((Map) call.arguments, result);
        }else if (call.method.equals("verifyEmailCode")) {
            AccountLoginHandler.INSTANCE.verifyEmailCode((Map) call.arguments, result);
        }else if (call.method.equals("getSmsWithBusiType")) {
            SmsLoginHandler.INSTANCE.getSmsWithBusiType((Map) call.arguments, result);
        }else if (call.method.equals("verifySmsCode")) {
            SmsLoginHandler.INSTANCE.verifySmsCode((Map) call.arguments, result);
        }else if (call.method.equals("getThirdLoginPlatform")) {
            replyThirdLoginPlatform(result);
        }else if (call.method.equals("getPlatformInstallState")) {
            queryPlatformInstallState((Map) call.arguments, result);
        } else if (call.method.equals("creditLogin")) {
            creditLogin((Map) call.arguments, result);
        }else if (call.method.equals("anonymousLogin")) {
            anonymousLogin((Map) call.arguments, result);
        }else if (call.method.equals("anonymousLogout")) {
            anonymousLogout((Map) call.arguments, result);
        }else {
            result.notImplemented();
        }
    }

    /**
     * The request map must hold "requestType", because the cast to int unboxes it and a missing
     * key throws NullPointerException. enableAutoLogin is off unless it is exactly true, while
     * enableRisk is on unless it is exactly false. For example, a map without enableRisk turns on
     * both risk and risk push.
     */
    public final void initUdb(Map request, MethodChannel.Result result) {
        appId = (String) request.get("appId");
            String appVersion = (String) request.get("appVersion");
        String country = (String) request.get("region");
        String smsLength = (String) request.get("codeLength");

        Boolean enableRisk = (Boolean) request.get("enableRisk");
        Boolean enableAutoLogin = (Boolean) request.get("enableAutoLogin");
            String antiBizName = (String) request.get("antiBizName");
            int requestType = (int) request.get("requestType");

        // A missing region falls back to "CN" before the language is set from it.
        if (null == country) {
            country = "CN";
        }
        HttpDnsService.e(AppContext.appContext, "", null, "", "CN");

        IAuthConfig config = ServiceLocator.Companion.getService(IAuthService.class).config();
        config.setAppId(appId);
        config.isAutoLogin(enableAutoLogin != null && enableAutoLogin);
        config.setEnableRisk(enableRisk == null || enableRisk);
        config.setEnableRiskPush(enableRisk == null || enableRisk);
        config.enableAntiBiz(antiBizName);

        if (!FP.a(country)) {
            config.setLanguage(country);
        }
        if (!FP.a(smsLength)) {
            config.setSmsLength(smsLength);
        }

        // Kick-out does not log the user out automatically; the SDK only reports it.
        config.isAutoLogoutWhenKickOut(false);

        // The int is compared with the ordinal of RalreToRequestType.Http, and any other value
        // selects the Service request type. In Http mode, a useDefault that is not a Boolean
        // counts as true, and a bizUrls that is not a List becomes an empty list. For example,
        // useDefault = "yes" gives true.
        if (requestType == RalreToRequestType.Http.ordinal()) {
            Object useDefault =  request.get("useDefault");
            Object bizUrls = request.get("bizUrls");
            Object useDefaultRequest = (useDefault instanceof Boolean) ? useDefault : true;
            Object bizUrlsRequest = (bizUrls instanceof List) ? bizUrls : new ArrayList<>();
            config.setRequestType(tv.athena.auth.api.LoginRequestType.Http);
            // The list is cast to List<String> unchecked, so its elements are not checked here.
            config.setBizRequestUrls((List<String>)bizUrlsRequest, (Boolean)useDefaultRequest);
        } else {  
            config.setRequestType(tv.athena.auth.api.LoginRequestType.Service);
        }

        // Dart gets two reply shapes: a map {"code": 0} when apply succeeds, and a bare false when
        // it fails.
        final boolean success = config.apply();
        Logger.info("RalreToPlugin","initUDB"+success);
        if (success) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", 0);
            result.success(map);
        }else {
            result.success(false);
        }
        // Runs after the reply and whether or not apply succeeded, so login outcomes not tied to a
        // pending Dart call still reach Dart as auto-login events.
        initAuthListener();
    }

    public final void replyUid(MethodChannel.Result result) {
        // The uid is sent as a long under "uid", whatever the login state.
        long uid = AccountHolder.getUid();
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        result.success(map);
    }


    /**
     * Answers with a bare boolean, not a code map.
     */
    public final void replyLoginState(MethodChannel.Result result) {
        if (AccountHolder.isLogin()) {
            result.success(true);
        } else {
            result.success(false);
        }

    }

    public final void logout(Map request, MethodChannel.Result result) {
        // Replies true right after calling logout, without waiting for the SDK to report an
        // outcome.
        AuthFacade.logout();
        result.success(true);
    }

    public final void bindPhone(Map request, final MethodChannel.Result result) {

        String areaCode = (String) request.get("callingCode");
        String account = (String) request.get("phoneNum");
        String verificationCode = (String) request.get("verificationCode");
        Number uid = (Number) request.get("uid");
        // The calling code goes through Integer.valueOf, so a null or non-numeric string throws
        // NumberFormatException. This call answers through its own callback, not pendingResult, so
        // it neither blocks nor is blocked by a pending login.
        AuthFacade.bindPhone(Integer.valueOf(areaCode), account, verificationCode, new IBindCallback(){


            @Override
            public void onBindSuccess() {
                Map<String, Object> map = new HashMap<>();
                map.put("code", ErrCode.SUCCESS);
                result.success(map);
            }

            @Override
            public void onBindFailed(@NotNull AuthFailResult authFailResult) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", authFailResult.getResultCode());
                map.put("error", authFailResult.getDescription());
                result.success(map);
            }
        });

    }

    /**
     * The "platform" argument is expected to be an Integer platform code. PlatformMapper.toAppKey
     * turns it into an app key, and ApkUtils.getInstallStatus with that key gives the int sent
     * back as "state".
     */
    public final void queryPlatformInstallState(Map request, MethodChannel.Result result) {
        int value = -1;
        Object platform = "";
        if (request != null) {
            platform = request.get("platform");
        }
        value = (int)(platform);
        int appKey = PlatformMapper.toAppKey(value);

        int state = ApkUtils.getInstallStatus(AppContext.appContext,appKey);
        Map<String, Object> map = new HashMap<>();
        map.put("state",state);
        result.success(map);
    }

    public final void creditLogin(Map request, MethodChannel.Result result) {
        // uid may arrive as any Number, because Dart ints can come over as Integer or Long;
        // longValue makes both work.
        long uid = ((Number) request.get("uid")).longValue();
        String credit = (String) request.get("credit");
        // When another call is pending, beginLoginRequest answers the older call with
        // ERR_DART_FUNC_RUNNING and frees the slot, and this call also fails with the same code.
        // For example, if A is pending and B arrives, both get -99, and a third call C can then
        // take the slot.
        if (beginLoginRequest(result)) {
            AuthFacade.creditLogin(uid,credit);
        } else {
            Logger.error("RalreToPlugin", String.format("code=%1$d, message=%2$s",
                    ErrCode.ERR_DART_FUNC_RUNNING, "creditLogin return fail"));
            ResultsKt.returnFail(result, ErrCode.ERR_DART_FUNC_RUNNING, "正在登录/获取验证码中", null);
        }
    }

    public final void thirdLogin(Map request, final MethodChannel.Result result) {
        // The account model is marked NOTLOGIN before anything else, even when this call is then
        // rejected.
        AccountModel.INSTANCE.updateLoginStatus(AuthState.NOTLOGIN);
        // A Dart call still waiting is answered with ERR_DART_FUNC_RUNNING before its slot is taken.
        if (pendingResult != null) {
            ResultsKt.returnFail(pendingResult, ErrCode.ERR_DART_FUNC_RUNNING, "正在登录/获取验证码中", null);
        }
        // Because the slot is emptied here, each beginLoginRequest below takes the slot, so its
        // boolean result is not needed.
        pendingResult = null;
        // If the SDK still reports LOGINING, the call ends with ERR_UDB_STATE, which is -99, the
        // same as ERR_DART_FUNC_RUNNING; only the error text tells them apart.
        if (AccountHolder.getLoginStatus() == AuthState.LOGINING) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", ErrCode.ERR_UDB_STATE);
            map.put("error", "thirdLogin state fail :"+AccountHolder.getLoginStatus());
            result.success(map);
            return;
        }
        // The platform code is unboxed in each comparison, so a missing "platform" key throws
        // NullPointerException. Codes 0 to 9 and 12 map to products, and any other value, such as
        // 10 or 11, gets ERR_THIRD_NO_SUPPORT (-1). The "extInfo" string is passed to the SDK as
        // the token.
        Integer third = (Integer) request.get("platform");
        String token = (String) request.get("extInfo");
        Activity currentActivity = activity;
         if (third == 0) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity,ThirdPartyProduct.QQ, token);
        } else  if (third == 1) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity,ThirdPartyProduct.WECHAT, token);
        } else  if (third == 2) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity,ThirdPartyProduct.FACEBOOK, token);
        } else  if (third == 3) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity,ThirdPartyProduct.TWITCH, token);
        } else  if (third == 4) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity,ThirdPartyProduct.TWITTER, token);
        } else  if (third == 5) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity,ThirdPartyProduct.LINE, token);
        } else  if (third == 6) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity, ThirdPartyProduct.WEIBO, token);
        } else  if (third == 7) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity, ThirdPartyProduct.GOOGLE, token);
        } else  if (third == 8) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity, ThirdPartyProduct.VK, token);
        } else  if (third == 9) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity, ThirdPartyProduct.INSTAGRAM,token);
        } else  if (third == 12) {
             beginLoginRequest(result);
             AuthFacade.loginThirdParty((AeFragmentActivity) currentActivity, ThirdPartyProduct.KAKAO, token);
        }else {
            Map<String, Object> map = new HashMap<>();
            map.put("code", ErrCode.ERR_THIRD_NO_SUPPORT);
            map.put("error", "thirdLogin fail not support:");
            result.success(map);
        }
    }

    public final void requestSms(Map request, final MethodChannel.Result result) {
        String areaCode = (String) request.get("callingCode");
        String account = (String) request.get("phoneNum");
        Boolean useVoice = (Boolean) request.get("useVoice");

        // The reply comes later from the listener installed by beginLoginRequest, usually through
        // onRequestVerificationCodeRes. useVoice must be exactly true to request a voice code, and
        // null or false requests an SMS.
        if (beginLoginRequest(result)) {
            if (useVoice != null && useVoice) {
                AuthFacade.requestVoiceCode(Integer.valueOf(areaCode), account);
            } else {
                AuthFacade.requestSmsCode(Integer.valueOf(areaCode), account);
            }
        } else {
            Logger.error("RalreToPlugin", String.format("code=%1$d, message=%2$s",
                    ErrCode.ERR_DART_FUNC_RUNNING, "getSmsWithParameters return fail"));
            ResultsKt.returnFail(result, ErrCode.ERR_DART_FUNC_RUNNING, "正在登录/获取验证码中", null);
        }
    }


    public final void smsLogin(Map request, final MethodChannel.Result result) {
        String areaCode = (String) request.get("callingCode");
        String account = (String) request.get("phoneNum");
        String verificationCode = (String) request.get("verificationCode");

        // On success the SDK's onLoginSuccess or onLoginFailed answers this call through
        // replyPendingResult.
        if (beginLoginRequest(result)) {
            AuthFacade.loginWithSms(Integer.valueOf(areaCode), account, verificationCode);
        } else {
            Logger.error("RalreToPlugin", String.format("code=%1$d, message=%2$s",
                    ErrCode.ERR_DART_FUNC_RUNNING, "smsLoginWithParameters return fail"));
            ResultsKt.returnFail(result, ErrCode.ERR_DART_FUNC_RUNNING, "正在登录/获取验证码中", null);
        }

    }

    public final void autoLogin(Map request, final MethodChannel.Result result) {
        // A logged-in user is answered at once with the flat profile fields, without the "success"
        // and "data" keys that onLoginSuccess adds. Only when not logged in does the call take the
        // pending slot and start an SDK auto-login.
        if (AccountHolder.isLogin()) {
            Account account = AccountHolder.getCurrentAccount();
            String headUrl =  account.getHeadUrl().toString();
            Map<String, Object> map = new HashMap<>();
            map.put("code", ErrCode.SUCCESS);
            map.put("uid", account.getUserId());
            map.put("isNewUser",account.isNewUser());
            map.put("headerUrl",FP.a(headUrl) ? "" : headUrl);
            map.put("nickName",FP.a(account.getName()) ? "" : account.getName());
            map.put("gender",account.getGender());
            result.success(map);
        } else if (beginLoginRequest(result)) {
            AuthFacade.autoLogin();
        } else {
            ResultsKt.returnFail(result, ErrCode.ERR_DART_FUNC_RUNNING, "正在登录/获取验证码中", null);
        }
    }

    public final void anonymousLogin(Map request,final MethodChannel.Result result) {
        // Both flags reset before the token check, so a rejected call also clears the state of an
        // earlier bind.
        bindSuccess = false;
        tokenCount = 0;
        long uid = ((Number) request.get("uid")).longValue();
        final String token = (String) request.get("token");
        Logger.debug("RalreToPlugin", "bind service, uid="+uid+", hasToken="+!TextUtils.isEmpty(token));
        // An empty or null token is rejected with code -1 before any bind is attempted.
        if (TextUtils.isEmpty(token)) {
            ResultsKt.returnFail(result, -1, "bind service is failed, token can't be null, uid=" + uid,
                    null);
            return;
        }

        // The provider gives the token only for the uid bound here, and returns an empty string
        // for any other uid. Each matching call adds one to tokenCount. From the second call on,
        // and only after the bind has succeeded, it also sends a RefreshTokenMessage. For example,
        // call 1 gives count 1 and no message, the bind succeeds, and call 2 gives count 2 and
        // sends the message.
        ServiceRegistryHolder.bindService(uid, 1, new ITokenProvider(){
            @NotNull
            @Override
            public String getToken(long userId) {
                Logger.debug("RalreToPlugin", "bind service, getToken, uid="+userId
                        +", getTokenCount="+tokenCount
                        +", isBindServiceSuccess="+bindSuccess);
                if (uid == userId) {
                    tokenCount++;
                    if (tokenCount > 1 && bindSuccess) {
                        Logger.debug("RalreToPlugin","bind service, send refreshToken event, uid="+userId);

                        SlyBridgeFacade.Companion.sendMessage(new RefreshTokenMessage(uid));
                    }

                    return token;
                } else {
                    return "";
                }
            }
        }, new tv.athena.service.api.IBindCallback(){
            @Override
            public void onBindSuccess(@NotNull BindResponse bindResponse) {
                Logger.debug("RalreToPlugin", "bind service, onBindSuccess: uid="+uid+
                        ", bindResponse="+(bindResponse == null ? "null" : bindResponse.toString()));
                // Set before replying, so any token request from here on counts as a refresh.
                bindSuccess = true;
                ResultsKt.returnSuccess(result, "", null);
            }

            @Override
            public void onBindFail(@NotNull ServiceFailResult failResult, @Nullable Exception exception) {

                String msg = "bind service, onBindFail: uid="+uid+", failResult="+(failResult == null ? "null" : failResult.toString());
                Logger.debug("RalreToPlugin", msg);

                // When failResult is null the reply code falls back to -1 and the log message
                // becomes the error text.
                ResultsKt.returnFail(result, failResult == null ? -1 : failResult.getResultCode(), msg, null);
            }

            // A kick-out is only logged; no reply or event reaches Dart from here.
            @Override
            public void onKickOut(long userId, int resultCode, @NotNull String description) {
                Logger.debug("RalreToPlugin", "bind service, onKickOut: userId="+uid+
                        ", resultCode="+resultCode+
                        ", description="+description);
            }
        });


    }

    /**
     * The flags reset before unbinding, so the token provider sends no refresh message while the
     * unbind runs. The uid is used only in log lines.
     */
    public final void anonymousLogout(Map request,final MethodChannel.Result result) {
        bindSuccess = false;
        tokenCount = 0;
        long uid = ((Number) request.get("uid")).longValue();
        Logger.debug("RalreToPlugin", "unBindService, uid="+uid);
        ServiceRegistryHolder.unbindService(new IUnbindCallback() {
            @Override
            public void onBindSuccess(@NotNull String context, int resultCode, @NotNull String description) {
                Logger.debug("RalreToPlugin", "unbind service, onBindSuccess: uid="+uid+
                        ", context="+context+
                        ", resultCode="+resultCode+
                        ", description="+description);

                // Unbinding succeeded, so Dart gets a plain success reply.
                ResultsKt.returnSuccess(result, "", null);
            }

            @Override
            public void onBindFail(@NotNull ServiceFailResult failResult, @Nullable Exception exception) {
                String msg = "unbind service, onBindFail: uid="+uid+", failResult="+(failResult == null ? "null" : failResult.toString());
                Logger.debug("RalreToPlugin", msg);

                // As in the bind path, a null failResult gives code -1.
                ResultsKt.returnFail(result, failResult == null ? -1 : failResult.getResultCode(), msg, null);
            }
        });
    }

    public final void handleGetOpt(Map request, final MethodChannel.Result result) {
        // The appId comes from this request, not from the field set by initUdb.
        String appId = (String) request.get("appId");
        String opt = AuthFacade.getOtp(appId);

        Map<String, Object> map = new HashMap<>();
        // The map always holds the "opt" key, carrying an empty string when FP.a(opt) holds.
        if (!FP.a(opt)) {
            map.put("opt", opt);
            result.success(map);
        } else {
            map.put("opt", "");
            result.success(map);
        }
    }
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Logger.info("RalreToPlugin","onListen");
        // From this point the event singleton can push account events. onCancel leaves the sink in
        // place.
        RalreToEventPlugin.getInstance().setEventSink(events);
    }

    @Override
    public void onCancel(Object arguments) {
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    /**
     * Static, so it uses no instance state. Login success and failure become auto-login events
     * through RalreToEventPlugin, while cancel, interceptor and verification-code callbacks are
     * ignored. No Dart Result is answered here.
     */
    public static void initAuthListener() {
        Logger.info("RalreToPlugin","initAuthListener");
        AuthFacade.setEventListener(new IAuthListener() {
            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLoginSuccess(@NotNull Account account) {
                RalreToEventPlugin.getInstance().onAutoLoginSucceed();
            }

            @Override
            public void onLoginInterceptor(@NotNull Account account) {
            }

            @Override
            public void onLoginFailed(@NotNull AuthFailResult result) {
                RalreToEventPlugin.getInstance()
                        .onAutoLoginFailed(result.getResultCode(), result.getDescription());
            }

            @Override
            public void onRequestVerificationCodeRes(@NotNull AuthFailResult result) {
            }
        }, false);
    }

    /**
     * Returns false when the slot is taken. In that case the earlier waiting call is answered with
     * ERR_DART_FUNC_RUNNING and cleared through replyPendingResult, and the new result is not
     * stored, so the caller must answer it. Otherwise it stores the result and installs a
     * listener, and every callback of that listener answers through replyPendingResult.
     */
    public boolean beginLoginRequest(final MethodChannel.Result result) {
        if (pendingResult != null) { //there is pending login request, reject new one
            Logger.error("RalreToPlugin", String.format("code=%1$d, message=%2$s", ErrCode.ERR_DART_FUNC_RUNNING,
                    "setLoginListen fail, there is another function from dart waiting for result"));
            final Map<String, Object> map = new HashMap<>();
            map.put("code", ErrCode.ERR_DART_FUNC_RUNNING);
            map.put("errorMsg", "setLoginListen fail, there is another function from dart waiting for result");
            map.put("error", "setLoginListen fail, there is another function from dart waiting for result");

            replyPendingResult(map);
            return false;
        } else {
            pendingResult = result;
        }
        AuthFacade.setEventListener(new IAuthListener() {
            @Override
            public void onLoginCancel() {
                final Map<String, Object> map = new HashMap<>();
                map.put("code", ErrCode.ERR_OTHER);
                map.put("error", "onLoginCancel");
                Logger.error("RalreToPlugin", "onLoginCancel");
                replyPendingResult(map);
            }

            @Override
            public void onLoginSuccess(@NotNull final Account account) {
                Logger.info("RalreToPlugin","onLoginSuccess" + account.toString()+",nick:"+account.getName().getClass()+",heard:"+account.getHeadUrl().getClass());

                // An empty name falls back to the uid as text, e.g. uid 12345 gives "12345". This
                // fallback goes only to updateUser; the reply's nickName is still checked with
                // FP.a.
                String nick = account.getName();
                if (TextUtils.isEmpty( account.getName())) {
                    nick = "" + account.getUserId();
                }
                AuthFacade.updateUser(account.getUserId(),nick,account.getHeadUrl().toString(),account.isNewUser());

                String headUrl =  account.getHeadUrl().toString();
                Map<String, Object> map = new HashMap<>();
                map.put("code", ErrCode.SUCCESS);
                map.put("uid", account.getUserId());
                map.put("isNewUser",account.isNewUser());
                map.put("headerUrl",FP.a(headUrl) ? "" : headUrl);
                map.put("nickName",FP.a(account.getName()) ? "" : account.getName());
                map.put("gender",account.getGender());

                // The same profile fields are sent twice, flat in map and nested under "data",
                // beside "success": true.
                Map<String, Object> data = new HashMap<>();
                data.put("uid", account.getUserId());
                data.put("isNewUser",account.isNewUser());
                data.put("headerUrl",FP.a(headUrl) ? "" : headUrl);
                data.put("nickName",FP.a(account.getName()) ? "" : account.getName());
                data.put("gender",account.getGender());

                map.put("success", true);
                map.put("data",data);
                Logger.info("RalreToPlugin","onLoginSuccess"+map.toString());

                replyPendingResult(map);
            }

            @Override
            public void onLoginFailed(@NotNull AuthFailResult result) {
                Logger.error("RalreToPlugin", "login fail: " + result.toString());

                // A failure carries the SDK's result code and description, with "success" set to
                // false.
                final Map<String, Object> map = new HashMap<>();
                map.put("success", false);
                map.put("code", result.getResultCode());
                map.put("error", result.getDescription());

                replyPendingResult(map);
            }

            @Override
            public void onLoginInterceptor(@NotNull Account account) {
                // Answered with code 0 so the waiting Dart call is not left open.
                final Map<String, Object> map = new HashMap<>();
                map.put("code", 0);
                map.put("error", "this is impossible...");

                Logger.error("RalreToPlugin", "amazing onLoginInterceptor, this is impossible");

                replyPendingResult(map);
            }

            @Override
            public void onRequestVerificationCodeRes(@NotNull AuthFailResult result) {
                Logger.info("RalreToPlugin","onRequestVerificationCodeRes" + result.toString());

                // A verification-code response is reported as success with code 0, and the SDK
                // description is placed under "error".
                final Map<String, Object> map = new HashMap<>();
                map.put("success", true);
                map.put("code", 0);
                map.put("error", result.getDescription());

                replyPendingResult(map);
            }
        }, false);

        return true;
    }

    /**
     * Answers at most once per stored result and then clears the slot. When the slot is empty it
     * does nothing, so SDK callbacks that arrive after the answer are dropped.
     */
    public final void replyPendingResult(final Map map) {
        if (pendingResult != null) {
            pendingResult.success(map);
            pendingResult = null;
        }
    }

    public final void replyThirdLoginPlatform(final MethodChannel.Result result) {
        // Answers null unless a user is logged in and a current account exists. Otherwise the
        // account's third-party product is turned into a platform code by
        // PlatformMapper.toPlatformCode.
        if (AccountHolder.isLogin() && AccountHolder.getCurrentAccount() != null) {
            ThirdPartyProduct product = AccountHolder.getCurrentAccount().getThirdPartyProduct();
            Map<String, Object> map = new HashMap<>();
            int platform = PlatformMapper.toPlatformCode(product);
            map.put("platform",platform);
            result.success(map);
        }else {
            result.success(null);
        }
    }

    public String getOpt() {
        // Uses the appId stored by initUdb, which is null before initUdb has run. The log records
        // only whether an OTP was returned.
        String opt = AuthFacade.getOtp(this.appId);
        Logger.info("RalreToPlugin","[getOpt]------>hasOpt="+!TextUtils.isEmpty(opt));
        return opt;
    }

    /**
     * Reply codes sent to Dart. ERR_DART_FUNC_RUNNING and ERR_UDB_STATE are both -99, and
     * ERR_THIRD_NO_SUPPORT is -1, the same code the anonymous paths use for a missing token or a
     * null fail result.
     */
    public interface ErrCode {
        /* 成功 */
        int SUCCESS = 0;

        int ERR_DART_FUNC_RUNNING = -99;
        int ERR_UDB_STATE = -99;
        int ERR_THIRD_NO_SUPPORT = -1;
        int ERR_OTHER = -98;
    }
}
