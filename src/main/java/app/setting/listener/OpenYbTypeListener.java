/*
 * Click handler that starts SettingYbTypeActivity from the settings activity with an explicit
 * intent and no extras. The held activity is both the intent's context and the caller of
 * startActivity, so the new screen stacks above settings.
 */
package app.setting.listener;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.setting.SettingActivity;
import com.ralrenor.doctortodo.mainmenu.setting.SettingYbTypeActivity;

/**
 * 打开 SettingYbTypeActivity 的点击事件监听
 */
public class OpenYbTypeListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenYbTypeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, SettingYbTypeActivity.class);
        activity.startActivity(intent);
    }
}
