/*
 * When the observed view gains focus, shows the formatting toolbar, but only if the activity has
 * recorded the soft keyboard as visible; the attribute panel is not touched.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public class EditorFocusShowListener implements View.OnFocusChangeListener {

    public final NoteActivity activity;

    public EditorFocusShowListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if( b) {
            if( activity.keyboardVisible) {
                // 仅软键盘弹出时才显示
                System.out.println("Keyboard: mEditor onFocusChange..." + b);
                activity.toolbarLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
