/*
 * Click handler that launches UsageActivity from the settings activity with an explicit intent
 * carrying no extras.
 */
package app.setting.listener;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.setting.SettingActivity;
import com.ralrenor.doctortodo.mainmenu.setting.UsageActivity;

/**
 * 打开 UsageActivity 的点击事件监听
 */
public class OpenUsageListener implements View.OnClickListener {
  public final SettingActivity activity;

  public OpenUsageListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The settings activity is both the intent's context and the caller of startActivity, so the
    // new screen opens on top of it.
    final Intent intent = new Intent(activity, UsageActivity.class);
    activity.startActivity(intent);
  }
}
