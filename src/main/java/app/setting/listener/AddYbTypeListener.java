/*
 * Forwards each click to the settings screen's showEditDialog with true and a null item, holding
 * the activity only to make that call.
 */
package app.setting.listener;

import android.view.View;

import com.ralrenor.doctortodo.mainmenu.setting.SettingYbTypeActivity;

/**
 * 添加按钮事件监听：打开添加对话框
 */
public class AddYbTypeListener implements View.OnClickListener {

    public final SettingYbTypeActivity activity;

    public AddYbTypeListener(SettingYbTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showEditDialog(true, null);
    }
}
