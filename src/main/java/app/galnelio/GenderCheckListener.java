/*
 * Shows the menstruation section when the woman button is picked and hides it for man. Any other
 * id leaves the section as it is, and its fields are never cleared.
 */
package app.galnelio;

import android.view.View;
import android.widget.RadioGroup;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public GenderCheckListener(GalnelioActivity activity) {
        super();
        this.activity = activity;
    }

    @Override   // 性别：动态显示/隐藏月经史
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.man) {
            activity.menstruationLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.woman) {
            activity.menstruationLayout.setVisibility(View.VISIBLE);
        }
    }
}
