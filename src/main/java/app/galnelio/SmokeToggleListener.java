/*
 * Turns the smoke count and smoke year fields on or off with the switch, so they are enabled only
 * while it is checked. Their contents are kept either way.
 */
package app.galnelio;

import android.widget.CompoundButton;

import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class SmokeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public SmokeToggleListener(GalnelioActivity activity) {
        this.activity = activity;
    }
    // 吸烟开关：控制相关输入框可用性
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.smokeCountEdit.setEnabled(isChecked);
        activity.smokeYearEdit.setEnabled(isChecked);
    }
}
