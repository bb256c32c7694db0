/*
 * One click listener whose action is chosen by kind. Kind 0 opens a note with id 0 in
 * HomeActivity's note fragment, and kind 1 dismisses an AlertDialog. Any other kind opens
 * ZhuSuSelectorActivity for a result with request code 7.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.patient.PatientDataActivity;
import com.ralrenor.doctortodo.zhusu.ZhuSuSelectorActivity;

public final class SwitchClickListener implements View.OnClickListener {
  /**
   * Must match the type that kind expects, or the cast in onClick throws a ClassCastException.
   */
  public final Object target;
  // kind 决定 target 的类型和点击时的操作
  public final int kind;

  public SwitchClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        HomeActivity activity = (HomeActivity) target;
        activity.noteFragment.openNote(0L);
        break;
      }
      case 1: {
        AlertDialog dialog = (AlertDialog) target;
        dialog.dismiss();
        break;
      }
      default: {
        PatientDataActivity activity = (PatientDataActivity) target;
        // While the patient screen is in selection mode, the click does nothing.
        if (activity.selectionMode) {
          return;
        }
        Intent intent = new Intent(activity, ZhuSuSelectorActivity.class);
        activity.startActivityForResult(intent, 7, null);
        break;
      }
    }

  }

}
