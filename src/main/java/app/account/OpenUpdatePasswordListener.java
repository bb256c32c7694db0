/*
 * Click listener that opens UpdatePasswordActivity from AccountSettingActivity with an explicit
 * intent carrying no extras; the settings activity is not finished, so it stays underneath.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.account.AccountSettingActivity;
import com.ralrenor.doctortodo.mainmenu.account.UpdatePasswordActivity;

public class OpenUpdatePasswordListener implements View.OnClickListener {
    public final AccountSettingActivity activity;

    public OpenUpdatePasswordListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 启动 UpdatePasswordActivity
        Intent intent = new Intent(activity, UpdatePasswordActivity.class);

        activity.startActivity(intent);
    }
}
