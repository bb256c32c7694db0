/*
 * Opens the account settings screen from the home activity on click, asking for a result. That
 * result returns through the activity's onActivityResult with request code 24.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.mainmenu.account.AccountSettingActivity;

public class AccountSettingClickListener implements View.OnClickListener {

  public final HomeActivity activity;

  public AccountSettingClickListener(HomeActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, AccountSettingActivity.class);
    activity.startActivityForResult(intent, 24);
  }
}
