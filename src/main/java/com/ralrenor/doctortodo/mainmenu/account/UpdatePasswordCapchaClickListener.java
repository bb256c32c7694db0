/*
 * Handles the captcha button on the change-password screen, following the same steps as
 * registration but with its own timer and callback classes. It checks the phone number, disables
 * the button, starts a 60-second countdown and posts the account as JSON to the same captcha URL
 * that registration uses. UpdatePasswordCaptchaCallback is given a CaptchaListener; once it passes
 * in a code, the listener sends that code by SMS to the validated phone. Each step is logged while
 * UpdatePasswordActivity.DEFAULT_CODE is 0.
 */
package com.ralrenor.doctortodo.mainmenu.account;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.account.CaptchaListener;
import app.account.UpdatePasswordCaptchaCallback;
import app.account.UpdatePasswordCountDownTimer;
import app.listeners.UrlConstants;
import network.HttpRequest;
import sms.SmsService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面，发送验证码逻辑监听入口
 */
public class UpdatePasswordCapchaClickListener implements View.OnClickListener {
    public final UpdatePasswordActivity activity;

    public UpdatePasswordCapchaClickListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneNumberInput.getText().toString();
        // 如果手机号未输入
        if (phone.isEmpty()) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 如果手机号格式不对
        if (!phone.matches("^1[3456789]\\d{9}$")) {
            Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // Captures phone, so the SMS goes to the number validated on this click.
        CaptchaListener captchaListener = new CaptchaListener() {
            @Override
            public void onCaptchaReceived(String capcha) {
                try {
                    if (UpdatePasswordActivity.DEFAULT_CODE == 0)
                        Log.d("UpdatePasswordActivity", "onRevicedCapcha: sendMsg:" + phone);
                    SmsService.getInstance().send(phone, capcha, new SmsService.SmsCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Toast.makeText(activity, "调用发送短信接口失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Call call, Response res) {
                            if (UpdatePasswordActivity.DEFAULT_CODE == 0) {
                                Log.d("UpdatePasswordActivity", String.format("调用短信发送接口: success, to:【%s】", phone));
                            }
                        }
                    });
                } catch (IOException e) {
                    if (UpdatePasswordActivity.DEFAULT_CODE == 0) {
                        Log.d("UpdatePasswordActivity", String.format("调用短信发送接口: Exception:%s", e.getMessage()));
                    }
                    e.printStackTrace();
                    Toast.makeText(activity, "调用发送短信接口失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        //阻止重复多次点
        activity.getCapchaButton.setEnabled(false);
        // 倒计时60秒
        UpdatePasswordCountDownTimer timer = new UpdatePasswordCountDownTimer(activity, 60000L, 1000L);
        timer.start();

        String account = activity.phoneNumberInput.getText().toString();
        String data;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = jsonObject.toString();

        // 发请求，给服务器申请一个验证码
        HttpRequest request = new HttpRequest(UrlConstants.captchaUrl);
        request.tag = activity;
        request.setBody(data);
        // The SMS goes out only if UpdatePasswordCaptchaCallback calls onCaptchaReceived on this
        // listener.
        request.enqueue(new UpdatePasswordCaptchaCallback(activity, captchaListener));
    }
}
