package app.setting.listener;

import android.content.DialogInterface;

import app.listeners.AppUtils;
import com.ralrenor.doctortodo.mainmenu.setting.UsageActivity;
import com.ralrenor.doctortodo.mainmenu.setting.UsageStatsLoader;

import java.util.ArrayList;

/**
 * 确认清理事件监听器
 */
public class ConfirmClearListener implements DialogInterface.OnClickListener {
  public final UsageActivity activity;

  public ConfirmClearListener(UsageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 关闭对话框
    dialog.dismiss();
    // 删除文件
    final ArrayList<String> imagePaths = UsageActivity.collectImagePaths(this.activity);
    // Every collected path is deleted in turn. An empty list skips straight to the recount.
    for (int i = 0; i < imagePaths.size(); i++) {
      final String filePath = imagePaths.get(i);
      AppUtils.deleteFile(filePath);
    }
    // 重新统计
    // The recount starts only after the deletion loop ends, so the new figures exclude the removed
    // files.
    new Thread(new UsageStatsLoader(activity)).start();
  }
}
