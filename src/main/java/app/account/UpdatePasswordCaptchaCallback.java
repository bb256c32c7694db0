/*
 * Handles the server reply to a captcha request on the password-change screen, mirroring the
 * registration flow. When result equals 1 the "capcha" value goes to the CaptchaListener;
 * otherwise error_msg is toasted. Any JSON problem or request failure toasts the exception message
 * and skips the listener.
 */
package app.account;

import android.util.Log;
import android.widget.Toast;

import com.ralrenor.doctortodo.mainmenu.account.UpdatePasswordActivity;

import app.network.callback.StringResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UpdatePasswordCaptchaCallback extends StringResponseCallback {
    public final UpdatePasswordActivity activity;
    public final CaptchaListener captchaListener;

    public UpdatePasswordCaptchaCallback(UpdatePasswordActivity activity, CaptchaListener captchaListener) {
        this.activity = activity;
        this.captchaListener = captchaListener;
    }

    @Override
    public void onSuccess(Object t, Call call, Response response) {
        // Cast happens outside the try, so a body that is not a String is not caught here.
        String json = (String) t;
        try {
            Log.d("UpdatePasswordActivity", "UpdatePasswordActivity updateCapcha onSuccess");
            JSONObject jsonObject = new JSONObject(json);
            int result = jsonObject.getInt("result");
            if(result == 1) {
                // A reply with result 1 but no "capcha" field throws here and is reported through
                // the catch.
                String capcha = jsonObject.getString("capcha");
                captchaListener.onCaptchaReceived(capcha);
            }else {
                String error_msg = jsonObject.getString("error_msg");
                Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Response response, Exception e) {
        e.printStackTrace();
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
