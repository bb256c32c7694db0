/*
 * For the waishang yes/no radio pair, "no" hides the details section and empties its text field,
 * and "yes" shows the section again. Ids other than these two change nothing.
 */
package app.galnelio;

import android.view.View;
import android.widget.RadioGroup;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class WaishangCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public WaishangCheckListener(GalnelioActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 外伤史：显示/隐藏外伤详情
        if (checkedId == R.id.is_waishang_no) {
            activity.waishangLayout.setVisibility(View.GONE);
            // Cleared on "no" so hidden text is not left in the form.
            activity.waishangEdit.setText("");  // 清空外伤详情
        } else if (checkedId == R.id.is_waishang_yes) {
            activity.waishangLayout.setVisibility(View.VISIBLE);
        }
    }
}
