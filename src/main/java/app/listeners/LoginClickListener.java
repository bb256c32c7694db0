/*
 * Opens the login screen from the home activity on click. The result returns through the
 * activity's onActivityResult.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.mainmenu.account.LoginActivity;

public class LoginClickListener implements View.OnClickListener {

  /**
   * Used both as the Intent's context and to launch the activity; passing null options means no
   * extra launch options.
   */
  public final HomeActivity activity;

  public LoginClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // 跳转到登录页面
    Intent intent = new Intent(activity, LoginActivity.class);
    // 请求码 23
    activity.startActivityForResult(intent, 23, null);
  }
}
