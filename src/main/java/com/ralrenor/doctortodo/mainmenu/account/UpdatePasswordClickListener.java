/*
 * Runs when the confirm button of the change-password screen is tapped. It reads the phone, code
 * and two password fields from the activity, stops with a toast at the first empty field or
 * mismatch, and otherwise sends the values as a JSON body to the update-password URL. On a
 * response, result 1 shows success and closes the screen. Any other result shows the server's
 * error_msg, and a failure or unreadable reply shows the exception message.
 */
package com.ralrenor.doctortodo.mainmenu.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.listeners.UrlConstants;
import network.HttpRequest;
import app.network.callback.StringResponseCallback;
import app.patientlist.EditTextUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击修改密码的确认按钮: 手机号、验证码和两次新密码都已填写且一致时，向服务器提交新密码
 */
public class UpdatePasswordClickListener implements View.OnClickListener {

    public final UpdatePasswordActivity activity;

    public UpdatePasswordClickListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Phone and code are trimmed, but the passwords are taken as typed, so spaces count toward
        // the match.
        String phone = EditTextUtils.getTrimmedText(activity.phoneNumberInput);
        String capcha = EditTextUtils.getTrimmedText(activity.capchaInput);
        String password = activity.newPasswordInput.getText().toString();
        String passwordAgain = activity.newPasswordAgainInput.getText().toString();

        // The checks run in a fixed order: phone, code, password, then the match. Only the first
        // one that fails is reported.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(capcha)) {
            Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A blank confirmation against a filled password falls here as a mismatch.
        if (!password.equals(passwordAgain)) {
            Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // 封装数据，密码同注册一样明文提交
        String data = "";
        // The keys account, capcha and password are the field names the request body carries.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", phone);
            jsonObject.put("capcha", capcha);
            jsonObject.put("password", password);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest(UrlConstants.updatePasswordUrl);
        // The request is tagged with the activity it was made for.
        request.tag = activity;
        request.setBody(data);
        request.enqueue(new StringResponseCallback() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                try {
                    // The reply must be a JSON string. A missing result or error_msg key throws
                    // and lands in the catch below.
                    JSONObject responseObject = new JSONObject((String) result);
                    if (responseObject.getInt("result") == 1) {
                        Toast.makeText(activity, "密码修改成功！", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else {
                        Toast.makeText(activity, responseObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception exception) {
                // A transport or server failure leaves the screen open so the user can retry.
                exception.printStackTrace();
                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
