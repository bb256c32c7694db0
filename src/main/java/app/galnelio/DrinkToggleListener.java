/*
 * Enables the two drink edit fields while the switch is on and disables them while it is off.
 * Their text is left as it is.
 */
package app.galnelio;

import android.widget.CompoundButton;

import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class DrinkToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public DrinkToggleListener(GalnelioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.drinkPingEdit.setEnabled(isChecked);
        activity.drinkLiangEdit.setEnabled(isChecked);
    }
}
