/*
 * Submits the registration form. It reads the phone, trimmed captcha and password from
 * RegisterActivity, stops at the first empty field or an unticked agreement box, and otherwise
 * posts them with the device id as JSON to the register URL. On result 1 it stores the account and
 * token returned by the server, closes the registration screen and registers the account with the
 * push service. Any other result, a parse error or a network failure only shows a message and
 * leaves the form open.
 */
package com.ralrenor.doctortodo.mainmenu.account;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.account.AccountStorage;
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
 * 点击注册按钮
 */
public class RegisterSubmitClickListener implements View.OnClickListener {

    /**
     * Source of every input read, and the context for toasts and account storage.
     */
    public final RegisterActivity activity;

    public RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The phone and password are taken as typed and only the captcha is trimmed, so a phone
        // field holding only spaces passes the empty check.
        String phone = activity.phoneNumberInput.getText().toString();
        String capcha = EditTextUtils.getTrimmedText(activity.capchaInput);
        String password = activity.passwordInput.getText().toString();

        // 如果手机号未输入
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果验证码未输入
        if (TextUtils.isEmpty(capcha)) {
            Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果密码未输入
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果没有勾选协议
        if (!activity.policyCheckBox.isChecked()) {
            Toast.makeText(activity, "请阅读并同意隐私协议和用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        // 封装注册数据
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", phone);
            jsonObject.put("capcha", capcha);
            // Goes into the body exactly as typed.
            jsonObject.put("password", password);
            String device_id = DeviceIdProvider.getDeviceId();
            // The device id is logged only while RegisterActivity.DEFAULT_CODE is 0.
            if (RegisterActivity.DEFAULT_CODE==0) Log.d("RegisterActivity", "POST: URL_REGISTER: device_id:" + device_id);
            jsonObject.put("device_id", device_id);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // 发送注册请求
        HttpRequest request = new HttpRequest(UrlConstants.registerUrl);
        request.tag = this;
        request.setBody(data);
        request.enqueue(new StringResponseCallback() {
                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        String s = (String) result;
                        try {
                            // 注册成功处理
                            JSONObject responseObject = new JSONObject(s);
                            if (responseObject.getInt("result") == 1) {
                                // 后台存储返回token码
                                String account = responseObject.getString("account");
                                String token = responseObject.getString("token");

                                // 保存注册信息
                                AccountStorage.saveAccount(RegisterSubmitClickListener.this.activity, account, token);
                                Toast.makeText(RegisterSubmitClickListener.this.activity, "注册成功！", Toast.LENGTH_SHORT).show();
                                // The screen finishes before push registration runs, and that step
                                // uses only the account string.
                                RegisterSubmitClickListener.this.activity.finish();

                                /// 操作推送别名
                                PushTagCallback callback = PushTagCallback.DEFAULT;
                                // Push errors are caught here, so a failed push registration does
                                // not show the error toast below after a successful sign-up.
                                try {
                                    PushManager.init(PushConfig.DEFAULT);
                                    ((PushService) PushManager.service).register(account, null, null, callback);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }

                            } else {
                                // If error_msg is missing, getString throws, and the catch shows
                                // the exception message instead.
                                String errorMsg = responseObject.getString("error_msg");
                                Toast.makeText(RegisterSubmitClickListener.this.activity, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RegisterSubmitClickListener.this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Response response, Exception exception) {
                        exception.printStackTrace();
                        Toast.makeText(RegisterSubmitClickListener.this.activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
