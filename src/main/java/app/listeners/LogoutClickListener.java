/*
 * Logs out on click: it clears the stored account, asks the home activity to update its login
 * state with code 3, and shows a short toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrenor.doctortodo.HomeActivity;

import app.account.AccountStorage;

public class LogoutClickListener implements View.OnClickListener {

  public final HomeActivity activity;

  public LogoutClickListener(HomeActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View v) {
    // The account is cleared before the activity updates its login state.
    AccountStorage.clearAccount(activity);
    activity.updateLoginState(3);
    Toast.makeText(activity, "已退出登录", Toast.LENGTH_SHORT).show();
  }
}
