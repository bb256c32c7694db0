/*
 * Shows the account settings screen, with a toolbar up arrow, a button that opens password change,
 * a logout button and a toolbar menu item that deletes the account on the server. The delete item
 * shows a toast and stops when AccountManager reports no login. Otherwise it shows a confirmation
 * dialog, and only the dialog's positive button reaches deleteAccount. deleteAccount reads the
 * stored account and token, posts them as JSON and hands the reply to DeleteAccountCallback.
 */
package com.ralrenor.doctortodo.mainmenu.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

import app.account.AccountManager;
import app.account.AccountStorage;
import app.account.DeleteAccountCallback;
import app.account.LogoutListener;
import app.account.OpenUpdatePasswordListener;
import app.listeners.UrlConstants;
import network.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public String tag = "AccountSettingActivity";

    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the toolbar menu has been created.
     */
    public MenuItem deleteAccountMenuItem;

    public Button updatePasswordButton,logoutButton;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        /** 准备ToolBar信息 */
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("帐号管理");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // two calls must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        updatePasswordButton = findViewById(R.id.btn_update_password);
        logoutButton = findViewById(R.id.btn_logout);

        // Each listener is built with this activity as its context; what they do on click lives in
        // those classes.
        updatePasswordButton.setOnClickListener(new OpenUpdatePasswordListener(this));

        logoutButton.setOnClickListener(new LogoutListener(this));
    }

    /**
     * Closes the screen on the first back press; key repeats from a held key (repeat count above
     * 0) are ignored, and the key is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            this.finish();
        }
        return false;
    }

    /**
     * Finishes on the toolbar up arrow; returns true for every item, so each selection counts as
     * handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {    /// Toolbar导航的返回键处理监听
            this.finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.accountsetting_toolbar_menu, menu);

        deleteAccountMenuItem = menu.findItem(R.id.menuitem_delete_account);
        deleteAccountMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {

                // With no login, only a toast appears; no dialog is built and no request is sent.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Toast.makeText(AccountSettingActivity.this, "尚未登录", Toast.LENGTH_SHORT).show();
                    return false;
                }
                AlertDialog.Builder confirmDeleteAlertBuilder = new AlertDialog.Builder(AccountSettingActivity.this);
                confirmDeleteAlertBuilder.setTitle("提示");
                confirmDeleteAlertBuilder.setMessage("请注意，删除帐号后无法找回! 请谨慎操作！！！（删除帐号不会删除本机数据，只影响云备份数据无法访问）");
                confirmDeleteAlertBuilder.setPositiveButton("确认执行删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the request starts; the outcome is reported by
                        // DeleteAccountCallback, not by this dialog.
                        dialog.dismiss();
                        try {
                            deleteAccount(AccountSettingActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                confirmDeleteAlertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog confirmDeleteDialog = confirmDeleteAlertBuilder.create();
                // Tapping outside closes the dialog like the cancel button, without deleting
                // anything.
                confirmDeleteDialog.setCanceledOnTouchOutside(true);
                confirmDeleteDialog.show();
                // Returning false leaves the click unconsumed, so Android passes the item on to
                // onOptionsItemSelected, which acts only on the home id.
                return false;
            }
        });
        return true;
    }

    /**
     * 取消账号逻辑
     */
    public static void deleteAccount (AccountSettingActivity activity) throws JSONException {
        // Body fields come from local storage. With org.json, a null account or token from the map
        // removes that key instead of writing null.
        Map<String, String> accountInfoMap = AccountStorage.loadAccount(activity);
        String account = accountInfoMap.get("account");
        String token = accountInfoMap.get("token");
        JSONObject deleteObject = new JSONObject();
        deleteObject.put("account",account );
        deleteObject.put("token", token);
        String deleteDataString = deleteObject.toString();
        // Runs asynchronously; DeleteAccountCallback receives the same activity that tags the
        // request.
        HttpRequest request = new HttpRequest(UrlConstants.deleteAccountUrl);
        request.tag = activity;
        request.setBody(deleteDataString);
        request.enqueue(new DeleteAccountCallback(activity));
    };
}
