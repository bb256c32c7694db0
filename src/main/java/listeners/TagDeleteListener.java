package listeners;

import android.content.DialogInterface;
import android.view.View;

import app.model.PatientTag;

import com.ralrenor.doctortodo.tag.TagsActivity;

import java.util.ArrayList;

/**
 * Confirms the delete of the checked tags: removes their t_patient_tag rows and chips, numbers
 * the remaining tags again from 0, and leaves manage mode.
 */
public class TagDeleteListener implements DialogInterface.OnClickListener {
    public final TagsActivity activity;
    public final ArrayList<View> views;

    public TagDeleteListener(TagsActivity activity, ArrayList<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            PatientTag patientTag = (PatientTag) view.getTag();
            activity.patientTagDao.delete(patientTag.id);
            activity.patientTags.remove(patientTag);
            activity.tagFlowLayout.removeView(view);
        }
        // New tags are appended at order_idx = count, so the rest must stay numbered 0..count-1.
        for (int i = 0; i < activity.patientTags.size(); i++) {
            PatientTag patientTag = activity.patientTags.get(i);
            patientTag.orderIdx = i;
            activity.patientTagDao.update(patientTag);
        }
        activity.updateEmptyView();
        activity.setManageMode(false);
    }
}
