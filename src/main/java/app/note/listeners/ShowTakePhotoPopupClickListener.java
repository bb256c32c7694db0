/*
 * Closes the toolbar, attribute panel and keyboard, and resets the toggle buttons. It then opens a
 * new TakePhotoPopupWindow at the bottom of the note root view. Both photo buttons in that popup
 * report to the activity's photoChoiceListener.
 */
package app.note.listeners;

import android.view.Gravity;
import android.view.View;

import app.listeners.AppUtils;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.NoteActivity;

public class ShowTakePhotoPopupClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public ShowTakePhotoPopupClickListener(NoteActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View view) {
        activity.toolbarLayout.setVisibility(View.GONE);
        activity.attrLayout.setVisibility(View.GONE);
        AppUtils.hideSoftInput(activity, activity.editor);
        activity.resetToggleButtons();
        // A fresh popup replaces actionPopup on every click.
        activity.actionPopup = new TakePhotoPopupWindow(activity, activity.photoChoiceListener);
        activity.actionPopup.showAtLocation((View) activity.findViewById(R.id.noteActivityRootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
