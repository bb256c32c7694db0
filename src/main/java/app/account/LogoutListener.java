/*
 * On click, clears the stored account and token, tells the user, and closes
 * AccountSettingActivity.
 */
package app.account;

import android.view.View;
import android.widget.Toast;

import com.ralrenor.doctortodo.mainmenu.account.AccountSettingActivity;

public class LogoutListener implements View.OnClickListener {
    public final AccountSettingActivity activity;

    public LogoutListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountStorage.clearAccount(activity);

        Toast.makeText(activity, "已退出登录", Toast.LENGTH_SHORT).show();
        // Re-reads login state after the clear, now false, so the button is disabled before the
        // activity finishes.
        activity.logoutButton.setEnabled(AccountManager.getInstance().isLoggedIn());

        activity.finish();
    }
}
