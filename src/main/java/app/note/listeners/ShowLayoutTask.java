package app.note.listeners;

import android.os.Handler;

import com.ralrenor.doctortodo.note.NoteActivity;

import java.util.TimerTask;

/**
 * This runs on the Timer thread, so it only posts message 0 instead of touching views.
 */
public class ShowLayoutTask extends TimerTask {
  public final Handler handler;

  public ShowLayoutTask(NoteActivity activity, Handler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    handler.sendEmptyMessage(0);
  }
}
