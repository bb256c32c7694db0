package listeners;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.tag.TagSelectorActivity;
import com.ralrenor.doctortodo.tag.TagsActivity;

/**
 * The add button of the tags screen: opens the tag picker, whose tag_id comes back with request
 * code 6.
 */
public class TagAddClickListener implements View.OnClickListener {
    public final TagsActivity activity;

    public TagAddClickListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TagSelectorActivity.class);
        activity.startActivityForResult(intent, 6);
    }
}
