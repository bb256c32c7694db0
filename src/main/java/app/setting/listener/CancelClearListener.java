/*
 * Dialog button handler that dismisses the dialog it is clicked in, whichever button index
 * arrives.
 */
package app.setting.listener;

import android.content.DialogInterface;

import com.ralrenor.doctortodo.mainmenu.setting.UsageActivity;

/**
 * 取消清理事件监听器
 */
public class CancelClearListener implements DialogInterface.OnClickListener {
  public CancelClearListener(UsageActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
