/*
 * Opens a dialog to edit the stored default day count. It reads the DEFAULT_DAYS config through
 * the settings activity's dao, prefills an input with that value, and wires the cancel and save
 * buttons from the inflated layout. Saving is handed to SaveDaysListener, which reads the same
 * EditText and dismisses the same dialog.
 */
package app.setting.listener;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import model.Config;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.mainmenu.setting.SettingActivity;

/**
 * 设置默认天数按钮点击事件监听
 */
public class DefaultDaysClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public DefaultDaysClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Config config = this.activity.dao.findByKey("DEFAULT_DAYS");
        // With no stored DEFAULT_DAYS entry, the click does nothing and no dialog appears.
        if (config != null) {
            // The stored text must parse as an integer; otherwise Integer.valueOf throws before
            // the dialog is built.
            final int oldValue = Integer.valueOf(config.value);
            //构建对话框
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            final View layout = View.inflate(activity, R.layout.layout_alert_int_value, null);
            final EditText edittext = layout.findViewById(R.id.edittext);
            edittext.setText(String.valueOf(oldValue));
            final Button btnCancel = layout.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new CancelDialogListener(activity, dialog));
            final Button btnSave = layout.findViewById(R.id.btn_save);
            btnSave.setOnClickListener(new SaveDaysListener(activity, edittext, dialog));
            dialog.setView(layout);
            // Outside taps do not dismiss it, so closing goes through the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
