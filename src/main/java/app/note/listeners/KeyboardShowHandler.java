/*
 * Shows the activity's toolbar and attribute layouts again when it gets message 0, which
 * ShowLayoutTask sends after the toggle listeners hide the keyboard.
 */
package app.note.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralrenor.doctortodo.note.NoteActivity;

public class KeyboardShowHandler extends Handler {
  public final NoteActivity activity;

  public KeyboardShowHandler(NoteActivity activity) {
    this.activity = activity;
  }

  /**
   * Any other message code is ignored.
   */
  @Override
  public void handleMessage(@NonNull Message msg) {
    // message 0: show the attribute layout
    if (msg.what == 0) {
      activity.toolbarLayout.setVisibility(View.VISIBLE);
      activity.attrLayout.setVisibility(View.VISIBLE);
      System.out.println("Keyboard: SHOW_ATTR_LAYOUT");
    }
  }
}
