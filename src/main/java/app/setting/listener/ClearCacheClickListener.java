/*
 * Each click starts a new background thread running UsageStatsLoader for the usage screen, so the
 * recount does not block the click handler; repeated clicks start separate threads.
 */
package app.setting.listener;

import android.view.View;

import com.ralrenor.doctortodo.mainmenu.setting.UsageActivity;
import com.ralrenor.doctortodo.mainmenu.setting.UsageStatsLoader;

/**
 * 点击后在后台线程重新统计
 */
public class ClearCacheClickListener implements View.OnClickListener {
  public final UsageActivity activity;

  public ClearCacheClickListener(UsageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    new Thread(new UsageStatsLoader(activity)).start();
  }
}
