/*
 * Shows the spouse section only while the married button is checked. Any other id, including -1
 * when the group is cleared, hides it, and its fields keep their values.
 */
package app.galnelio;

import android.view.View;
import android.widget.RadioGroup;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class MarriedCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public MarriedCheckListener(GalnelioActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 婚姻状态：显示/隐藏配偶信息
        activity.spouseLayout.setVisibility(checkedId == R.id.married
                ? View.VISIBLE : View.GONE);
    }
}
