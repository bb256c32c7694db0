/*
 * Tests the account screens end to end against LocalAppServer. Before each test, setUp empties the
 * server's password, token and captcha maps, so no account or code carries over. The static
 * helpers type into fields, click views, read the latest toast, take a captcha from the SMS line
 * logged under the SmsService tag, and log in with the agreement box ticked. Tests check toasts,
 * activity result codes, what AccountStorage saved and what the server holds. They use waitFor
 * wherever the screen answers after a server round trip.
 */
package com.ralrenor.doctortodo.mainmenu.account;

import static appserver.LocalAppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.WebViewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountStorage;
import appserver.AppServer;
import appserver.LocalAppServer;
import push.PushManager;
import push.PushService;

/** Login, register, update password, account settings and the agreement link, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Eleven digits; the register test shows that a ten-digit number is refused before any captcha
     * is sent.
     */
    static final String PHONE = "13800138000";
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalAppServer.get();
        server.passwords.clear();
        server.tokens.clear();
        server.captchas.clear();
    }

    /**
     * Reads the map AccountStorage saved for the application; a key that is absent reads as null,
     * which the failed-login and logout checks expect.
     */
    static Map<String, String> stored() {
        return AccountStorage.loadAccount(RuntimeEnvironment.getApplication());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a captcha and reads it from the SMS the stand-in gateway logged. */
    static String captchaBySms(Activity a) throws InterruptedException {
        // The log is cleared first, so the SMS line read below belongs to this request and not to
        // an earlier one.
        ShadowLog.clear();
        click(a, R.id.btnGetCapcha);
        // The captcha button is disabled right after a valid request, before the SMS is logged.
        assertFalse(a.findViewById(R.id.btnGetCapcha).isEnabled());
        waitFor(() -> !ShadowLog.getLogsForTag("SmsService").isEmpty());
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SmsService");
        String msg = sms.get(0).msg;
        assertTrue(msg, msg.startsWith("SMS to " + PHONE));
        // The captcha is taken as the last six characters of the logged line, so a line ending in
        // 123456 yields 123456.
        return msg.substring(msg.length() - 6);
    }

    static LoginActivity login(String password) throws InterruptedException {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // The spaces around the number are deliberate: the login must still match the server's
        // PHONE, so the screen has to trim what was typed.
        type(a, R.id.phoneNumber, " " + PHONE + " ");
        type(a, R.id.password, password);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        click(a, R.id.btn_login);
        // Refused and accepted logins both end with the activity finishing. Only the result code,
        // RESULT_CANCELED or RESULT_OK, tells them apart.
        waitFor(a::isFinishing);
        return a;
    }

    @Test
    public void loginNeedsTheAgreementRefusesAWrongPasswordAndSavesTheToken() throws Exception {
        // The server keeps MD5 hashes of passwords, so the test stores the hash of the password it
        // will type.
        server.passwords.put(PHONE, AppServer.md5("secret1"));
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.phoneNumber, PHONE);
        type(a, R.id.password, "secret1");
        // With the agreement box unticked the login is refused synchronously by toast, so no
        // waitFor is needed and the screen stays open.
        click(a, R.id.btn_login);
        assertEquals("请阅读并同意隐私协议和用户协议", toast());
        assertFalse(a.isFinishing());

        a = login("secret2");
        assertEquals("帐号或密码错误", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(stored().get("token"));

        a = login("secret1");
        assertEquals("登录成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(PHONE, stored().get("account"));
        assertEquals(server.tokens.get(PHONE), stored().get("token"));
        // A successful login also sets the push alias to the phone number, read through a cast to
        // PushService.
        assertEquals(PHONE, ((PushService) PushManager.service).alias);
    }

    @Test
    public void registerSendsTheCaptchaBySmsAndSavesTheNewAccount() throws Exception {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        // Ten digits fail the format check, and the captcha button stays enabled.
        type(a, R.id.phoneNumber, "1380013800");
        click(a, R.id.btnGetCapcha);
        assertEquals("手机号码格式不正确", toast());
        assertTrue(a.getCapchaButton.isEnabled());

        type(a, R.id.phoneNumber, PHONE);
        String capcha = captchaBySms(a);
        // Appending a digit gives a seven-character code that cannot match, which shows that a
        // wrong captcha keeps the screen open.
        type(a, R.id.capcha, capcha + "0");
        type(a, R.id.password, "pw1");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        click(a, R.id.btnRegister);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.capcha, capcha);
        click(a, R.id.btnRegister);
        waitFor(a::isFinishing);
        assertEquals("注册成功！", toast());
        assertEquals(PHONE, stored().get("account"));
        assertEquals(server.tokens.get(PHONE), stored().get("token"));
        // The server stores the registered password as its MD5 hash.
        assertEquals(AppServer.md5("pw1"), server.passwords.get(PHONE));
    }

    @Test
    public void updatePasswordFromForgotThenLoginWithTheNewOne() throws Exception {
        server.passwords.put(PHONE, AppServer.md5("old"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_forget_password);
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), forgot.getComponent().getClassName());

        UpdatePasswordActivity a = Robolectric.buildActivity(UpdatePasswordActivity.class, forgot).setup().get();
        type(a, R.id.phoneNumber, PHONE);
        type(a, R.id.capcha, captchaBySms(a));
        type(a, R.id.newPassword, "new1");
        // Mismatched passwords are refused on the screen itself, so the toast is checked without
        // waiting.
        type(a, R.id.newPasswordAgain, "new2");
        click(a, R.id.btnConfirm);
        assertEquals("两次输入的密码不一致", toast());
        assertFalse(a.isFinishing());

        type(a, R.id.newPasswordAgain, "new1");
        click(a, R.id.btnConfirm);
        waitFor(a::isFinishing);
        assertEquals("密码修改成功！", toast());

        // Logging in with each password in turn shows that the server now accepts only the new
        // one.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login("old")).getResultCode());
        assertEquals(Activity.RESULT_OK, shadowOf(login("new1")).getResultCode());
    }

    @Test
    public void deleteAccountNeedsALoginAndAConfirm() throws Exception {
        AccountSettingActivity a = Robolectric.setupActivity(AccountSettingActivity.class);
        // The delete menu item field is set only after the menu is created, so the test waits for
        // it before using the menu.
        waitFor(() -> a.deleteAccountMenuItem != null);
        a.toolbar.getMenu().performIdentifierAction(R.id.menuitem_delete_account, 0);
        assertEquals("尚未登录", toast());

        server.passwords.put(PHONE, AppServer.md5("x"));
        // newToken issues a token the server knows, so the delete request carries one that it
        // accepts.
        AccountStorage.saveAccount(a, PHONE, server.newToken(PHONE));
        a.toolbar.getMenu().performIdentifierAction(R.id.menuitem_delete_account, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals("帐号已删除！", toast());
        assertNull(stored().get("account"));
        // Deletion removes both the locally saved account and the server's password entry for the
        // phone.
        assertFalse(server.passwords.containsKey(PHONE));
    }

    @Test
    public void accountSettingsOpensUpdatePasswordAndLogsOut() {
        AccountStorage.saveAccount(RuntimeEnvironment.getApplication(), PHONE, "token1");
        AccountSettingActivity a = Robolectric.setupActivity(AccountSettingActivity.class);
        click(a, R.id.btn_update_password);
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a, R.id.btn_logout);
        assertEquals("已退出登录", toast());
        assertNull(stored().get("account"));
        assertNull(stored().get("token"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheWebPage() {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        click(a, R.id.tv_policy);
        // The first click opens a dialog holding the policy link. Clicking the link inside it
        // starts WebViewActivity with the server's policy URL in the website extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_policy).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(server.url() + "/policy", intent.getStringExtra("website"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户隐私政策", web.toolbar.getTitle().toString());
        assertEquals(server.url() + "/policy", shadowOf(web.webView).getLastLoadedUrl());
    }
}
