package com.ralreto.flutter_udb;

import static org.junit.Assert.assertEquals;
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

import app.auth.impl.AccountModel;
import auth.account.Account;
import io.flutter.embedding.engine.dart.DartExecutor;

public class RalreToPluginTest extends AppTest {
    private static final String UDB = "flutter_udb";

    /** Inits with HTTP requests (no service bind), listens for the events and starts logged out. */
    private void init(boolean autoLogin) {
        assertEquals(map("code", 0), call(UDB, "initUDBWithParameters", map("appId", "1234", "region", "US",
                "codeLength", "6", "enableAutoLogin", autoLogin, "antiBizName", "", "requestType", 1)).value());
        dart.listen(UDB + ".event", null);
        call(UDB, "logoutWithParameters", map());
    }

    private Map<?, ?> udb(String method, Object args) {
        DartExecutor.Reply reply = call(UDB, method, args);
        assertEquals("success", reply.kind());
        return (Map<?, ?>) reply.value();
    }

    private Map<?, ?> smsLogin(String phone, String code) {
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
    public void smsLoginFailsOnAWrongCodeThenLogsInAndOut() {
        init(false);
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
        assertNotEquals("", udb("getOptWithParameters", map("appId", "1234")).get("opt"));

        assertEquals(true, call(UDB, "logoutWithParameters", map()).value());
        assertEquals(false, call(UDB, "isLogin", null).value());
        assertEquals(0L, udb("getUid", null).get("uid"));
        assertEquals("", udb("getOptWithParameters", map("appId", "1234")).get("opt"));
        assertEquals(List.of("logout", "loginSuccess", "logout"), events());
    }

    @Test
    public void autoLoginLogsTheSavedUserInAgainAndCreditLoginChecksTheUser() {
        init(true);
        Object uid = smsLogin("13900139000", "139000").get("uid");
        // As after a restart: the saved account is kept, the session is gone.
        AccountModel.INSTANCE.updateCurrentAccount(new Account.AccountBuilder(null).build());
        Map<?, ?> auto = udb("autoLoginWithParameters", map());
        assertEquals(true, auto.get("success"));
        assertEquals(uid, auto.get("uid"));

        assertEquals(uid, udb("creditLogin", map("uid", uid, "credit", "c")).get("uid"));
        Map<?, ?> unknown = udb("creditLogin", map("uid", 7, "credit", "c"));
        assertEquals(false, unknown.get("success"));
        assertEquals(410006, unknown.get("code"));
    }

    @Test
    public void thirdPartyLoginGoesThroughTheProvidersHandler() {
        init(false);
        Map<?, ?> facebook = udb("thirdLoginWithParameters", map("platform", 2, "extInfo", ""));
        assertEquals(true, facebook.get("success"));
        assertTrue((String) facebook.get("nickName"), ((String) facebook.get("nickName")).startsWith("Facebook user"));
        assertEquals(map("platform", 2), udb("getThirdLoginPlatform", null));

        Map<?, ?> google = udb("thirdLoginWithParameters", map("platform", 7, "extInfo", "x"));
        assertEquals(true, google.get("success"));
        assertNotEquals(facebook.get("uid"), google.get("uid"));
        assertEquals(map("platform", 7), udb("getThirdLoginPlatform", null));

        assertEquals(-1, udb("thirdLoginWithParameters", map("platform", 10, "extInfo", "")).get("code"));
        call(UDB, "logoutWithParameters", map());
        assertNull(call(UDB, "getThirdLoginPlatform", null).value());
    }

    @Test
    public void platformInstallStateReadsThePackageManager() {
        init(false);
        assertEquals(map("state", 0), udb("getPlatformInstallState", map("platform", 2)));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(controller.get().getPackageManager()).installPackage(facebook);
        assertEquals(map("state", 1), udb("getPlatformInstallState", map("platform", 2)));
    }

    @Test
    public void bindPhoneNeedsAThirdPartyAccountAndTheSentCode() {
        init(false);
        Map<?, ?> args = map("callingCode", "86", "phoneNum", "13700137000", "verificationCode", "137000");
        assertEquals(1900001, udb("bindPhoneWithParameters", args).get("code"));
        smsLogin("13700137000", "137000");
        assertEquals(1900002, udb("bindPhoneWithParameters", args).get("code"));
        udb("thirdLoginWithParameters", map("platform", 2, "extInfo", ""));
        assertEquals(map("code", 0), udb("bindPhoneWithParameters", args));
    }

    @Test
    public void accountRegistrationLoginAndPasswordChange() {
        init(false);
        String email = "user123456@mail.test";
        assertEquals(true, udb("getEmailVerifyCode", map("email", email, "useType", 1)).get("success"));
        assertEquals(-2, udb("verifyEmailCode", map("email", email, "verifyCode", "1", "useType", 1)).get("code"));
        assertEquals(0, udb("verifyEmailCode", map("email", email, "verifyCode", "123456", "useType", 1)).get("code"));

        Map<?, ?> data = (Map<?, ?>) udb("registerAccount", map("account", email, "verifyCode", "123456",
                "password", "pw1")).get("data");
        assertEquals(true, data.get("isNewUser"));
        assertEquals(-5, udb("registerAccount", map("account", email, "verifyCode", "123456",
                "password", "pw1")).get("code"));
        assertEquals(data.get("uid"), udb("accountLogin", map("account", email, "password", "pw1")).get("uid"));

        assertEquals(0, udb("modifyPasswordWithAccount", map("account", email, "verifyCode", "123456",
                "password", "pw2")).get("code"));
        assertEquals(410004, udb("accountLogin", map("account", email, "password", "pw1")).get("code"));
        assertEquals(data.get("uid"), udb("accountLogin", map("account", email, "password", "pw2")).get("uid"));
        assertEquals(-1, udb("accountLogin", map("account", email)).get("code"));
    }

    @Test
    public void businessSmsCodeIsSentAndChecked() {
        init(false);
        Map<String, Object> phone = map("callingCode", "86", "phoneNum", "13600136000", "smsType", 0, "useType", 2);
        assertEquals(true, udb("getSmsWithBusiType", phone).get("success"));
        phone.put("verifyCode", "136000");
        assertEquals(true, udb("verifySmsCode", phone).get("success"));
        phone.put("verifyCode", "136001");
        assertEquals(-2, udb("verifySmsCode", phone).get("code"));
        assertEquals(-1, udb("getSmsWithBusiType", map("phoneNum", "1")).get("code"));
    }
}
