/*
 * Asks for confirmation before deleting images. The alert's confirm button is wired to
 * ConfirmClearListener, which deletes the files and recounts, and its cancel button to
 * CancelClearListener, which only dismisses.
 */
package app.setting.listener;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.mainmenu.setting.UsageActivity;

/**
 * 删除图片按钮点击事件监听
 */
public class ClearImagesClickListener implements View.OnClickListener {
  public final UsageActivity activity;

  public ClearImagesClickListener(UsageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // 添加二次确认
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("提示").setMessage("要删除病人关联的所有图片文件吗？删除后无法恢复!");
    builder.setPositiveButton("确认执行删除", new ConfirmClearListener(activity));
    builder.setNegativeButton("取消", new CancelClearListener(activity));
    // Cancel-on-outside-touch needs the built Dialog, so it is set after create and before show.
    final Dialog dialog = builder.create();
    // 点击对话框外部可取消
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }
}
