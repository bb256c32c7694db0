package app.note.listeners;

import android.os.Handler;
import android.widget.CompoundButton;

import app.listeners.AppUtils;

import com.ralrenor.doctortodo.note.NoteActivity;

import java.util.Objects;

public class StyleToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final NoteActivity activity;

  public StyleToggleListener(NoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    if (activity.keyboardVisible) {
      AppUtils.hideSoftInput(activity, activity.editor);
      final NoteActivity note = Objects.requireNonNull(activity);
      // The handler is bound to this thread's looper, so the layouts are shown on this thread.
      Handler handler = new KeyboardShowHandler(note);
      // Layouts reappear 5 ms after the keyboard is hidden, posted on the handler.
      handler.postDelayed(new ShowLayoutTask(note, handler), 5);
    }

    NoteActivity.handleToggleChecked(activity, compoundButton, b, "a");
  }
}
