/*
 * Runs the login screen. It checks that account and password are filled in and the agreement box
 * is ticked, then posts the account, an MD5 hex digest of the password and the device id as JSON
 * to the login URL. On result 1 it stores the account with the returned token and binds a push
 * alias; on any other result it clears the stored account and shows the server's error_msg. Either
 * way the screen finishes with RESULT_OK or RESULT_CANCELED on its launch intent, so a caller that
 * started it for a result learns whether login worked.
 */
package com.ralrenor.doctortodo.mainmenu.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

import app.account.AccountStorage;
import app.listeners.AgreementDialog;
import app.listeners.AppUtils;
import listeners.DeviceIdProvider;
import app.listeners.UrlConstants;
import network.HttpRequest;
import app.network.callback.StringResponseCallback;
import app.patientlist.EditTextUtils;
import push.PushConfig;
import push.PushManager;
import push.PushService;
import push.PushTagCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public String tag = "LoginActivity";
    public EditText phoneNumberInput;
    public EditText passwordInput;
    /**
     * Must be ticked before any login request is sent.
     */
    public CheckBox policyCheckBox;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        /** 准备ToolBar信息 */
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("登录");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        phoneNumberInput = findViewById(R.id.phoneNumber);
        passwordInput = findViewById(R.id.password);

        // The policy text goes through the same onClick switch as the three buttons.
        findViewById(R.id.tv_policy).setOnClickListener(this);
        /** 注册和登录设定监听控件 */
        policyCheckBox = findViewById(R.id.cb_agree);
        Button loginButton = findViewById(R.id.btn_login);
        Button registerButton = findViewById(R.id.btn_goto_register);
        Button updatePasswordButton = findViewById(R.id.btn_forget_password);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        updatePasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One handler serves all four clickable views set up in onCreate, chosen by view id.
        int id = view.getId();
        Intent intent = null;
        switch (id) {
            case R.id.btn_login:
                // The account is trimmed, but the password is used exactly as typed, spaces
                // included; if either is empty, a toast is shown and nothing is sent.
                String account = EditTextUtils.getTrimmedText(phoneNumberInput);
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                // 如果没有勾选协议
                if (!policyCheckBox.isChecked()) {
                    Toast.makeText(this, "请阅读并同意隐私协议和用户协议", Toast.LENGTH_SHORT).show();
                    break;
                }

                String data = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("account", account);
                    // Only the MD5 hex digest of the password bytes is sent; getBytes uses the
                    // platform default charset.
                    jsonObject.put("password", AppUtils.md5Hex(password.getBytes()));
                    jsonObject.put("device_id", DeviceIdProvider.getDeviceId());
                    data = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 登录请求
                HttpRequest request = new HttpRequest(UrlConstants.loginUrl);
                request.tag = this;
                request.setBody(data);
                request.enqueue(new StringResponseCallback() {
                            @Override
                            public void onSuccess(Object result, Call call, Response response) {
                                String s = (String) result;
                                boolean loginSucceeded = false;
                                try {
                                    // 处理登录结果
                                    JSONObject responseObject = null;
                                    Log.d(LoginActivity.this.tag, "onSuccess");
                                    // Text that is not JSON, or a reply without a result key,
                                    // throws and lands in the catch below as a failure.
                                    responseObject = new JSONObject(s);

                                    if (responseObject.getInt("result") == 1) {
                                        // Set before the token is read. If the reply has result 1
                                        // but no token, getString throws, nothing is saved, and
                                        // the catch resets this to false, giving RESULT_CANCELED.
                                        loginSucceeded = true;
                                        // 后台存储返回token码
                                        String token = responseObject.getString("token");
                                        AccountStorage.saveAccount(LoginActivity.this, account, token);
                                        Log.d(tag, "保存登录信息: account:" + account);
                                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                                        /// 操作推送别名
                                        PushTagCallback callback = PushTagCallback.DEFAULT;
                                        // Push errors are caught separately, so a failed alias
                                        // bind does not turn a successful login into a failure.
                                        try {
                                            // The push manager is initialised before its service
                                            // is cast to PushService and used.
                                            PushManager.init(PushConfig.DEFAULT);
                                            ((PushService) PushManager.service).bindAlias(account, null, callback);
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    } else {
                                        // A rejected login also removes whatever account was
                                        // stored before.
                                        AccountStorage.clearAccount(LoginActivity.this);
                                        String errorMsg = responseObject.getString("error_msg");
                                        Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loginSucceeded = false;
                                }

                                // The result is set on the intent that launched this screen, and
                                // the screen finishes in every branch.
                                Intent i = LoginActivity.this.getIntent();
                                if (loginSucceeded) {
                                    // 只有结果是1，才设置成下标-1监听返回值成功更新
                                    LoginActivity.this.setResult(RESULT_OK, i);
                                } else {
                                    // 只要不是成功就是下标0，监听返回值失败
                                    LoginActivity.this.setResult(RESULT_CANCELED, i);
                                }

                                LoginActivity.this.finish();
                            }

                            @Override
                            public void onFailure(Call call, Response response, Exception exception) {
                                exception.printStackTrace();
                                Toast.makeText(LoginActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent i = LoginActivity.this.getIntent();
                                LoginActivity.this.setResult(RESULT_CANCELED, i);
                                LoginActivity.this.finish();
                            }
                        });
                break;
            case R.id.btn_goto_register:    // 前往注册界面
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                // Finishing takes the login screen off the back stack, so pressing back from
                // registration does not return to it.
                this.finish();
                break;

            case R.id.btn_forget_password:    // 找回密码
                intent = new Intent(this, UpdatePasswordActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.tv_policy:
                AgreementDialog.showAgreementDialog(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the screen and held-key repeats are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            this.finish();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item returns true; only the up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {    /// Toolbar导航的返回键处理监听
            this.finish();
        }
        return true;
    }


}
