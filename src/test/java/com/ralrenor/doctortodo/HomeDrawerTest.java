/*
 * Drives HomeActivity's navigation drawer against the shared local AppServer. setUp clears the
 * server's tokens and passwords before Home is built, so no earlier login still passes the
 * server's check. openDrawer taps the toolbar icon and pumps the main looper until the token check
 * hides the spinner; loggedInShown then checks that the header's four controls agree. The login
 * and account screens are built from the intents Home started, and their results are passed back
 * with receiveResult. The menu test fires each item directly and starts the screen it opens.
 */
package com.ralrenor.doctortodo;

import static appserver.LocalAppServer.waitFor;
import static com.ralrenor.doctortodo.HomeTest.click;
import static com.ralrenor.doctortodo.HomeTest.home;
import static com.ralrenor.doctortodo.HomeTest.idle;
import static com.ralrenor.doctortodo.HomeTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.mainmenu.about.AboutActivity;
import com.ralrenor.doctortodo.mainmenu.account.AccountSettingActivity;
import com.ralrenor.doctortodo.mainmenu.account.LoginActivity;
import com.ralrenor.doctortodo.mainmenu.archive.PatientArchiveActivity;
import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;
import com.ralrenor.doctortodo.mainmenu.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountStorage;
import appserver.AppServer;
import appserver.LocalAppServer;

/** Home's drawer: the login state from the stand-in server, login, account settings, logout and the menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    /**
     * Used both as the account name and as the server's password key.
     */
    static final String PHONE = "13900139000";
    AppServer server;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // get() must run before anything reads UrlConstants; it throws if the URL was read first,
        // so it stays ahead of building Home.
        server = LocalAppServer.get();
        server.tokens.clear();
        server.passwords.clear();
        // home() marks the guide as played, so no mask covers the drawer.
        home = home().get();
    }

    /** Taps the toolbar's drawer icon; returns once the header has left the checking state. */
    void openDrawer() throws InterruptedException {
        click(HomeGuideTest.navigationIcon(home));
        // waitFor polls 500 times with 20 ms sleeps, about 10 s in all, before it fails.
        waitFor(() -> home.loadingProgress.getVisibility() == View.GONE);
    }

    /** True when the header shows the account, logout and settings; false when it shows login alone. */
    boolean loggedInShown() {
        boolean in = home.loggedInInfo.getVisibility() == View.VISIBLE;
        // Requiring every control to match the first catches a header left half updated.
        assertEquals(in, home.logoutButton.getVisibility() == View.VISIBLE);
        assertEquals(in, home.accountSettingButton.getVisibility() == View.VISIBLE);
        assertEquals(!in, home.loginButton.getVisibility() == View.VISIBLE);
        return in;
    }

    @Test
    public void loginStateFollowsTheServersTokenCheck() throws Exception {
        openDrawer();
        assertEquals(false, loggedInShown());

        // newToken registers a token the server accepts, so the next check passes.
        AccountStorage.saveAccount(home, PHONE, server.newToken(PHONE));
        openDrawer();
        assertEquals(true, loggedInShown());
        assertEquals(PHONE, home.accountText.getText().toString());

        // The server does not know "stale", so the check fails, the login button returns and the
        // expired toast shows.
        AccountStorage.saveAccount(home, PHONE, "stale");
        openDrawer();
        assertEquals(false, loggedInShown());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        AccountStorage.saveAccount(home, PHONE, server.newToken(PHONE));
        // With the route removed the check gets a 404; the finally block puts it back even if
        // openDrawer fails, so later tests still have the route.
        AppServer.Answer check = server.routes.remove("/account/check_token");
        try {
            openDrawer();
        } finally {
            server.route("/account/check_token", check);
        }
        assertEquals(false, loggedInShown());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
    }

    @Test
    public void loginAccountSettingsAndLogoutFromTheDrawer() throws Exception {
        // The server stores the password as AppServer.md5 of "pw".
        server.passwords.put(PHONE, AppServer.md5("pw"));
        openDrawer();
        click(home.loginButton);
        // Login was started for a result; the same intent builds LoginActivity and later matches
        // the result to the request.
        Intent i = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("pw");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // Finishing shows the server answered and the login screen set its result.
        waitFor(login::isFinishing);
        shadowOf(home).receiveResult(i, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(true, loggedInShown());
        assertEquals(PHONE, home.accountText.getText().toString());

        click(home.accountSettingButton);
        i = shadowOf(home).getNextStartedActivityForResult().intent;
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class, i).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        // The result comes back as canceled after logout, and Home still shows the logged-out
        // header.
        shadowOf(home).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertEquals(false, loggedInShown());

        // Logs in again with a fresh token to test the drawer's own logout button.
        AccountStorage.saveAccount(home, PHONE, server.newToken(PHONE));
        openDrawer();
        click(home.logoutButton);
        assertEquals(false, loggedInShown());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Logging out also removes the stored token.
        assertNull(AccountStorage.loadAccount(home).get("token"));
    }

    @Test
    public void drawerMenuOpensItsScreensAndTheStatementLeadsToTheAgreementPages() throws Exception {
        // Each row pairs a drawer menu id with the screen it should start.
        Object[][] items = {{R.id.menu_settings, SettingActivity.class}, {R.id.menu_patient_archive, PatientArchiveActivity.class},
                {R.id.menu_db_manager, DBManagerActivity.class}, {R.id.menu_about, AboutActivity.class}};
        for (Object[] item : items) {
            // Calls the item's handler without opening the drawer.
            home.navigationView.getMenu().performIdentifierAction((int) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), nextScreen(home));
        }

        home.navigationView.getMenu().performIdentifierAction(R.id.menu_explain, 0);
        AlertDialog statement = (AlertDialog) ShadowDialog.getLatestDialog();
        // The statement dialog's negative button carries both link titles, separated by "|".
        assertEquals("用户协议|隐私政策", statement.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(statement.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Tapping it closes the statement and opens a second dialog with the two links.
        assertFalse(statement.isShowing());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        int[] links = {R.id.tv_agreement, R.id.tv_policy};
        String[] pages = {"/agreement", "/policy"};
        for (int k = 0; k < 2; k++) {
            agreement.findViewById(links[k]).performClick();
            // Each link starts WebViewActivity with a "website" extra that ends in the page's
            // path.
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("website").endsWith(pages[k]));
        }
    }
}
