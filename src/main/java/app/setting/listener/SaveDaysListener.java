/*
 * Validates the dialog's day input and stores it as the DEFAULT_DAYS config, then dismisses the
 * dialog. It inserts the entry when none exists and updates it otherwise. Invalid input shows a
 * toast and leaves the dialog open for correction.
 */
package app.setting.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.patientlist.EditTextUtils;
import app.todo.store.ConfigDao;
import model.Config;
import com.ralrenor.doctortodo.mainmenu.setting.SettingActivity;

public class SaveDaysListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final EditText input;
    public final AlertDialog dialog;

    public SaveDaysListener(SettingActivity settingActivity, EditText editText, AlertDialog dialog) {
        this.activity = settingActivity;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String text = EditTextUtils.getTrimmedText(this.input);
        // Null or empty trimmed text stops here, before parseInt, which would throw on an empty
        // string.
        if (text == null || text.isEmpty()) {
            Toast.makeText(this.activity, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final int newValue = Integer.parseInt(text);
        // The accepted range is 1 to 100 inclusive: 0 and 101 are rejected, and 100 is saved.
        if (newValue <= 0 || newValue > 100) {
            Toast.makeText(this.activity, "数值范围1-100之间", Toast.LENGTH_SHORT).show();
            return;
        }
        final Config entity = new Config();
        entity.key = "DEFAULT_DAYS";
        entity.value = String.valueOf(newValue);
        final ConfigDao dao = this.activity.dao;
        // Checking for an existing row picks insert for the first save and update afterwards.
        if (dao.findByKey(entity.key) == null) {
            dao.insert(entity);
        } else {
            dao.update(entity);
        }
        // Dismissal happens only after a successful write; every earlier return keeps the dialog
        // open.
        this.dialog.dismiss();
    }
}
