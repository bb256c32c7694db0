/*
 * Handles the guomin yes/no radio pair. "No" hides the section, unchecks its three checkboxes and
 * empties the memo. "Yes" only shows the section again.
 */
package app.galnelio;

import android.view.View;
import android.widget.RadioGroup;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class GuominCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final GalnelioActivity activity;

    public GuominCheckListener(GalnelioActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 过敏史：显示/隐藏过敏原输入框
        if (checkedId == R.id.is_guomin_no) {
            activity.guominLayout.setVisibility(View.GONE);
            // Unchecking these as well as hiding them leaves no stale detail behind a "no" answer.
            activity.qmsBox.setChecked(false);
            activity.tbBox.setChecked(false);
            activity.haBox.setChecked(false);
            activity.guominMemoEdit.setText("");  // 清空过敏详情
        } else if (checkedId == R.id.is_guomin_yes) {
            activity.guominLayout.setVisibility(View.VISIBLE);
        }
    }
}
