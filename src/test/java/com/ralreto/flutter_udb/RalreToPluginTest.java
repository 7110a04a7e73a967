/*
 * Exercises the account plugin's channel as Dart would: init checks, SMS, email, third-party,
 * anonymous and credit login, logout, auto-login, phone binding and the bind the gateway can kick
 * off. Calls mostly go through udb, which waits for the answer, because some methods answer from
 * another thread. init listens and then logs out, so each test starts signed out with that logout
 * as its first event. Tests with requestType 0 or anonymous login start the service channel first,
 * because binding goes through it. Every accepted SMS code below is the phone number's last six
 * digits.
 */
package com.ralreto.flutter_udb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.quabelix.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.yy.platform.baseservice.StubServiceServer;

import app.auth.impl.AccountModel;
import app.service.ServiceRegistryHolder;
import auth.account.Account;
import io.flutter.embedding.engine.dart.DartExecutor;
import tv.athena.service.api.ConnectStatus;

public class RalreToPluginTest extends AppTest {
    private static final String UDB = "flutter_udb";

    /** Inits (requestType 1: HTTP, no bind; 0: the service), listens for the events and starts logged out. */
    private void init(boolean autoLogin, int requestType) {
        // The listen comes before the logout, so the logout's event is recorded, which the event
        // list in smsLoginFailsOnAWrongCodeThenLogsInAndOut expects.
        initUdb(autoLogin, requestType);
        dart.listen(UDB + ".event", null);
        call(UDB, "logoutWithParameters", map());
    }

    private void initUdb(boolean autoLogin, int requestType) {
        // A full init answers a map with code 0. An empty appId answers false instead, as the
        // first test shows.
        assertEquals(map("code", 0), call(UDB, "initUDBWithParameters", map("appId", "1234", "region", "US",
                "codeLength", "6", "enableAutoLogin", autoLogin, "antiBizName", "", "requestType", requestType)).value());
    }

    private void init(boolean autoLogin) {
        init(autoLogin, 1);
    }

    private void initService() {
        assertEquals(1, call("flutter_service", "initServiceWithParameters", map("appId", 1001, "version", "1.0")).value());
    }

    /** The reply, once it came: the service channel answers from its own thread. */
    private Map<?, ?> udb(String method, Object args) throws InterruptedException {
        DartExecutor.Reply reply = answered(call(UDB, method, args));
        assertEquals("success", reply.kind());
        return (Map<?, ?>) reply.value();
    }

    private Object event(String name) throws InterruptedException {
        // Unlike the service test's helper, this one rescans every message from the start each
        // round. It returns the first matching event ever received, and repeated calls return the
        // same one.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            idle();
            for (DartExecutor.Message message : dart.received()) {
                if (message.kind.equals("event") && name.equals(((Map<?, ?>) message.value).get("broadcastName"))) {
                    return ((Map<?, ?>) message.value).get("broadcastData");
                }
            }
        }
        throw new AssertionError("no " + name + " in " + dart.received());
    }

    private Map<?, ?> smsLogin(String phone, String code) throws InterruptedException {
        // The SMS must be requested, and succeed, before the login call.
        assertEquals(true, udb("getSmsWithParameters", map("callingCode", "86", "phoneNum", phone)).get("success"));
        return udb("smsLoginWithParameters", map("callingCode", "86", "phoneNum", phone, "verificationCode", code));
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (DartExecutor.Message message : dart.received()) {
            if (message.kind.equals("event")) {
                names.add((String) ((Map<?, ?>) message.value).get("broadcastName"));
            }
        }
        return names;
    }

    @Test
    public void initWithoutAppIdAnswersFalse() {
        assertEquals(false, call(UDB, "initUDBWithParameters", map("appId", "", "antiBizName", "",
                "requestType", 1)).value());
    }

    @Test
    public void smsLoginFailsOnAWrongCodeThenLogsInAndOut() throws Exception {
        init(false);
        // The code 000000 is not the phone's last six digits, so it is rejected with 410002.
        Map<?, ?> wrong = smsLogin("13800138000", "000000");
        assertEquals(false, wrong.get("success"));
        assertEquals(410002, wrong.get("code"));
        assertEquals("wrong code", wrong.get("error"));
        assertEquals(false, call(UDB, "isLogin", null).value());

        Map<?, ?> user = udb("smsLoginWithParameters", map("callingCode", "86", "phoneNum", "13800138000",
                "verificationCode", "138000"));
        assertEquals(true, user.get("success"));
        assertEquals(user.get("uid"), udb("getUid", null).get("uid"));
        assertEquals(true, call(UDB, "isLogin", null).value());
        Object opt = udb("getOptWithParameters", map("appId", "1234")).get("opt");
        assertNotEquals("", opt);
        // A second init keeps the signed-in session.
        initUdb(false, 1);
        assertEquals(opt, udb("getOptWithParameters", map("appId", "1234")).get("opt"));

        assertEquals(true, call(UDB, "logoutWithParameters", map()).value());
        assertEquals(false, call(UDB, "isLogin", null).value());
        // After logout the uid reads 0L and the opt reads as an empty string.
        assertEquals(0L, udb("getUid", null).get("uid"));
        assertEquals("", udb("getOptWithParameters", map("appId", "1234")).get("opt"));
        // Auto-login is off for the user who logged out: it fails (-8), and the next login may start.
        assertEquals(910008, udb("autoLoginWithParameters", map()).get("code"));
        assertEquals(true, udb("getSmsWithParameters", map("callingCode", "86", "phoneNum", "13800138000")).get("success"));
        // Only init's logout, the successful login and the last logout produce events; the wrong
        // code and the refused auto-login add none.
        assertEquals(List.of("logout", "loginSuccess", "logout"), events());
    }

    @Test
    public void autoLoginLogsTheSavedUserInAgainAndCreditLoginChecksTheUser() throws Exception {
        init(true);
        Object uid = smsLogin("13900139000", "139000").get("uid");
        // As after a restart: the saved account is kept, the session is gone.
        AccountModel.INSTANCE.updateCurrentAccount(new Account.AccountBuilder(null).build());
        Map<?, ?> auto = udb("autoLoginWithParameters", map());
        assertEquals(true, auto.get("success"));
        assertEquals(uid, auto.get("uid"));

        // creditLogin succeeds only for the uid that signed in; the unknown uid 7 fails with
        // 410006.
        assertEquals(uid, udb("creditLogin", map("uid", uid, "credit", "c")).get("uid"));
        Map<?, ?> unknown = udb("creditLogin", map("uid", 7, "credit", "c"));
        assertEquals(false, unknown.get("success"));
        assertEquals(410006, unknown.get("code"));
    }

    @Test
    public void serviceLoginBindsTheUserWhomTheGatewayMayKickOff() throws Exception {
        // The service is started before the account init with requestType 0, so that the SMS login
        // binds through it.
        initService();
        init(false, 0);
        Object uid = smsLogin("13500135000", "135000").get("uid");
        assertEquals(ConnectStatus.BINDED, ServiceRegistryHolder.getConnectStatus());
        StubServiceServer.kickOut((Long) uid, 5, "elsewhere");
        // The account channel reports the reason under "description", where the service channel
        // uses "desc".
        assertEquals(map("uid", uid, "code", 5, "description", "elsewhere"), event("kickOff"));
    }

    @Test
    public void anonymousSessionBindsUnbindsAndRefreshesItsToken() throws Exception {
        // Before the service is started, anonymous login answers 310001.
        assertEquals(310001, udb("anonymousLogin", map("uid", 5000000001L, "token", "t")).get("code"));
        initService();
        dart.listen(UDB + ".event", null);
        // A uid of 5 with an empty token is rejected with -1 before any bind.
        assertEquals(-1, udb("anonymousLogin", map("uid", 5, "token", "")).get("code"));
        assertEquals(true, udb("anonymousLogin", map("uid", 5000000001L, "token", "t")).get("success"));
        assertEquals(ConnectStatus.BINDED, ServiceRegistryHolder.getConnectStatus());
        StubServiceServer.reconnect();
        // A reconnect makes the plugin refresh the bound uid's token and report code 0.
        assertEquals(map("uid", 5000000001L, "code", 0), event("refreshToken"));
        assertEquals(true, udb("anonymousLogout", map("uid", 5000000001L)).get("success"));
        // Logging out unbinds: the status falls back to CONNECTED, not to disconnected.
        assertEquals(ConnectStatus.CONNECTED, ServiceRegistryHolder.getConnectStatus());
    }

    @Test
    public void thirdPartyLoginGoesThroughTheProvidersHandler() throws Exception {
        init(false);
        // Platforms 2 and 7 each sign in a different user, and getThirdLoginPlatform reports the
        // latest one. Platform 10 is refused with -1.
        Map<?, ?> facebook = udb("thirdLoginWithParameters", map("platform", 2, "extInfo", ""));
        assertEquals(true, facebook.get("success"));
        assertTrue((String) facebook.get("nickName"), ((String) facebook.get("nickName")).startsWith("Facebook user"));
        assertEquals(map("platform", 2), udb("getThirdLoginPlatform", null));

        Map<?, ?> google = udb("thirdLoginWithParameters", map("platform", 7, "extInfo", "x"));
        assertEquals(true, google.get("success"));
        assertNotEquals(facebook.get("uid"), google.get("uid"));
        assertEquals(map("platform", 7), udb("getThirdLoginPlatform", null));

        assertEquals(-1, udb("thirdLoginWithParameters", map("platform", 10, "extInfo", "")).get("code"));
        // A third-party login answers the call still waiting for its reply.
        DartExecutor.Reply sms = dart.send(UDB, "getSmsWithParameters",
                map("callingCode", "86", "phoneNum", "13800138000"));
        // The SMS call was sent with dart.send and not awaited, so it is still outstanding when
        // the third-party login runs, and its answer is -99.
        call(UDB, "thirdLoginWithParameters", map("platform", 2, "extInfo", ""));
        assertEquals(-99, ((Map<?, ?>) answered(sms).value()).get("code"));
        call(UDB, "logoutWithParameters", map());
        // After logout no platform is remembered, so the reply is null.
        assertNull(call(UDB, "getThirdLoginPlatform", null).value());
    }

    @Test
    public void platformInstallStateReadsThePackageManager() throws Exception {
        init(false);
        assertEquals(map("state", 0), udb("getPlatformInstallState", map("platform", 2)));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // The package is installed on the activity's package manager, and the state for platform 2
        // turns from 0 to 1.
        shadowOf(controller.get().getPackageManager()).installPackage(facebook);
        assertEquals(map("state", 1), udb("getPlatformInstallState", map("platform", 2)));
    }

    @Test
    public void bindPhoneNeedsAThirdPartyAccountAndTheSentCode() throws Exception {
        init(false);
        Map<?, ?> args = map("callingCode", "86", "phoneNum", "13700137000", "verificationCode", "137000");
        // The order matters: 1900001 before any login, 1900002 after an SMS login alone, and code
        // 0 only once a third-party login is added.
        assertEquals(1900001, udb("bindPhoneWithParameters", args).get("code"));
        smsLogin("13700137000", "137000");
        assertEquals(1900002, udb("bindPhoneWithParameters", args).get("code"));
        udb("thirdLoginWithParameters", map("platform", 2, "extInfo", ""));
        assertEquals(map("code", 0), udb("bindPhoneWithParameters", args));
    }

    @Test
    public void accountRegistrationLoginAndPasswordChange() throws Exception {
        init(false);
        String email = "user123456@mail.test";
        assertEquals(true, udb("getEmailVerifyCode", map("email", email, "useType", 1)).get("success"));
        // The wrong code "1" gives -2; "123456" is accepted with code 0.
        assertEquals(-2, udb("verifyEmailCode", map("email", email, "verifyCode", "1", "useType", 1)).get("code"));
        assertEquals(0, udb("verifyEmailCode", map("email", email, "verifyCode", "123456", "useType", 1)).get("code"));

        Map<?, ?> data = (Map<?, ?>) udb("registerAccount", map("account", email, "verifyCode", "123456",
                "password", "pw1")).get("data");
        assertEquals(true, data.get("isNewUser"));
        // Registering the same account a second time is refused with -5.
        assertEquals(-5, udb("registerAccount", map("account", email, "verifyCode", "123456",
                "password", "pw1")).get("code"));
        assertEquals(data.get("uid"), udb("accountLogin", map("account", email, "password", "pw1")).get("uid"));

        assertEquals(0, udb("modifyPasswordWithAccount", map("account", email, "verifyCode", "123456",
                "password", "pw2")).get("code"));
        // After the password change, the old password fails with 410004 and the new one signs in
        // the same uid.
        assertEquals(410004, udb("accountLogin", map("account", email, "password", "pw1")).get("code"));
        assertEquals(data.get("uid"), udb("accountLogin", map("account", email, "password", "pw2")).get("uid"));
        assertEquals(-1, udb("accountLogin", map("account", email)).get("code"));
        // With no account given the call fails, and its message must not repeat the password.
        assertFalse(udb("accountLogin", map("password", "pw2")).get("message").toString().contains("pw2"));
    }

    @Test
    public void businessSmsCodeIsSentAndChecked() throws Exception {
        init(false);
        // map returns a HashMap, so verifyCode can be added and replaced with put. 136000 is
        // accepted, 136001 gives -2, and a request missing its other fields gives -1.
        Map<String, Object> phone = map("callingCode", "86", "phoneNum", "13600136000", "smsType", 0, "useType", 2);
        assertEquals(true, udb("getSmsWithBusiType", phone).get("success"));
        phone.put("verifyCode", "136000");
        assertEquals(true, udb("verifySmsCode", phone).get("success"));
        phone.put("verifyCode", "136001");
        assertEquals(-2, udb("verifySmsCode", phone).get("code"));
        assertEquals(-1, udb("getSmsWithBusiType", map("phoneNum", "1")).get("code"));
    }
}
