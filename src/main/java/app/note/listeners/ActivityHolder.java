/*
 * Holds one final reference to a NoteActivity for any code that needs it.
 */
package app.note.listeners;

import com.ralrenor.doctortodo.note.NoteActivity;

public final class ActivityHolder {
  public final NoteActivity activity;

  public ActivityHolder(NoteActivity activity) {
    this.activity = activity;
  }
}
