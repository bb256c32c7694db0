// Stand-in for the SMS gateway that sends the captcha to the phone: it writes each message to the
// log (tag "SmsService") and sends nothing.
package sms;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SmsService {
    public interface SmsCallback {
        void onFailure(Call call, IOException e);

        void onSuccess(Call call, Response res);
    }

    public static SmsService instance;

    public static synchronized SmsService getInstance() {
        if (instance == null) {
            instance = new SmsService();
        }
        return instance;
    }

    public void send(String phone, String code, SmsCallback callback) throws IOException {
        Log.i("SmsService", "SMS to " + phone + ": 验证码 " + code);
        callback.onSuccess(null, null);
    }
}
