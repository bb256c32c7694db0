/*
 * Reacts to the chuanranbing yes/no radio pair. "No" hides the details section and clears its two
 * checkboxes and memo text. "Yes" only shows the section again, so nothing typed earlier comes
 * back.
 */
package app.galnelio;

import android.view.View;
import android.widget.RadioGroup;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class ChuanranbingCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public ChuanranbingCheckListener(GalnelioActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 传染病：显示/隐藏传染病详情
        if (checkedId == R.id.is_chuanranbing_no) {
            activity.chuanranbingLayout.setVisibility(View.GONE);
            // Clearing the inputs as well as hiding them leaves no hidden values behind.
            activity.ygBox.setChecked(false);

            activity.jhBox.setChecked(false);
            activity.chuanranbingMemoEdit.setText("");  // 清空传染病详情
        } else if (checkedId == R.id.is_chuanranbing_yes) {
            activity.chuanranbingLayout.setVisibility(View.VISIBLE);
        }
    }

}
