/*
 * View click handler that dismisses the AlertDialog given at construction. It serves a cancel
 * button inside a custom dialog layout, so the click arrives from a view rather than from the
 * dialog.
 */
package app.setting.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.mainmenu.setting.SettingActivity;

public class CancelDialogListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public CancelDialogListener(SettingActivity settingActivity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
