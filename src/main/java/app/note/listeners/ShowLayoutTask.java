package app.note.listeners;

import android.os.Handler;

import com.ralrenor.doctortodo.note.NoteActivity;

/**
 * Posted on the handler after the keyboard is hidden; message 0 shows the layouts.
 */
public class ShowLayoutTask implements Runnable {
  public final Handler handler;

  public ShowLayoutTask(NoteActivity activity, Handler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    handler.sendEmptyMessage(0);
  }
}
