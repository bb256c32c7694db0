/*
 * Handles the server reply to an account deletion for AccountSettingActivity. A JSON body whose
 * result is 1 clears the stored login, shows a toast and closes the activity, while any other
 * result shows the reply's error_msg. Parse errors and request failures are shown as a toast of
 * the exception message.
 */
package app.account;

import android.util.Log;
import android.widget.Toast;

import com.ralrenor.doctortodo.mainmenu.account.AccountSettingActivity;

import app.network.callback.StringResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class DeleteAccountCallback extends StringResponseCallback {
    public final AccountSettingActivity activity;

    public DeleteAccountCallback(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t, Call call, Response response) {
        String json = (String) t;
        try {
            Log.d(activity.tag, "deleteAccount Response: json:" + json);
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws if result is missing or not numeric, which lands in the catch below.
            int result = jsonObject.getInt("result");
            if(result == 1) {
                // 删除登录信息
                AccountStorage.clearAccount(activity);

                Log.d(activity.tag, "deleteAccount Response: 帐号已删除！");
                Toast.makeText(activity, "帐号已删除！", Toast.LENGTH_SHORT).show();

                // 返回到上一个Activity
                activity.finish();

            }else {
                // getString throws when error_msg is absent, so such a reply surfaces as the
                // JSONException message instead.
                String error_msg = jsonObject.getString("error_msg");
                Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
                Log.d(activity.tag, "deleteAccount Response: 执行false");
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
