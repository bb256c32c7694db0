/*
 * For the shoushu yes/no radio pair, "no" hides the details section and empties its text. "Yes"
 * only shows the section, and the emptied text is not brought back.
 */
package app.galnelio;

import android.view.View;
import android.widget.RadioGroup;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class ShoushuCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public ShoushuCheckListener(GalnelioActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 手术史：显示/隐藏手术详情
        if (checkedId == R.id.is_shoushu_no) {
            activity.shoushuLayout.setVisibility(View.GONE);
            // Emptying it means hidden text can't linger under a "no" answer.
            activity.shoushuEdit.setText("");  // 清空手术详情
        } else if (checkedId == R.id.is_shoushu_yes) {
            activity.shoushuLayout.setVisibility(View.VISIBLE);
        }
    }
}
