/*
 * Computes storage figures on a background thread and posts them to UsageActivity's views. The
 * refresh button is disabled on the UI thread first. It is re-enabled in the same UI post that
 * sets all five size texts.
 */
package com.ralrenor.doctortodo.mainmenu.setting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listeners.AppUtils;

public class UsageStatsLoader implements Runnable {
    public final UsageActivity activity;

    public UsageStatsLoader(UsageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 禁用刷新按钮，防止重复操作
        activity.runOnUiThread(() -> activity.refreshButton.setEnabled(false));

        // 获取数据库大小
        String dbPath = activity.databaseHelper.getReadableDatabase().getPath();
        // File.length returns 0 when the file does not exist.
        long dbSize = new File(dbPath).length();

        // 收集患者图片路径并累计文件大小
        ArrayList<String> imageFiles = UsageActivity.collectImagePaths(activity);
        long patientImageSize = 0;
        for (int i = 0; i < imageFiles.size(); i++) {
            patientImageSize += AppUtils.getFileSize(imageFiles.get(i));
        }

        // 遍历目录统计文件，获取笔记图片的统计信息
        long noteImageSize = 0;
        String noteImagesDirPath = AppUtils.getNoteImagesDir(activity);
        File noteImagesDir = new File(noteImagesDirPath);

        // A null list is treated as no files, which leaves noteImageSize at 0.
        List<File> files = AppUtils.listFilesRecursive(noteImagesDir);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                noteImageSize += AppUtils.getFileSize(files.get(i).getAbsolutePath());
            }
        }

        // 更新UI
        final long finalDbSize = dbSize;
        final long finalPatientImageSize = patientImageSize;
        final long finalNoteImageSize = noteImageSize;

        activity.runOnUiThread(() -> {
            activity.dbUsageView.setText(AppUtils.formatFileSize(finalDbSize));
            activity.patientImageUsageView.setText(AppUtils.formatFileSize(finalPatientImageSize));
            activity.noteImageUsageView.setText(AppUtils.formatFileSize(finalNoteImageSize));
            // Totals are plain sums. With a 2,000-byte database, 5,000 bytes of patient images and
            // 3,000 of note images, total images is 8,000 and total usage is 10,000 before
            // formatting.
            activity.totalImageUsageView.setText(AppUtils.formatFileSize(finalPatientImageSize + finalNoteImageSize));
            activity.totalUsageView.setText(AppUtils.formatFileSize(finalDbSize + finalPatientImageSize + finalNoteImageSize));

            // 恢复刷新按钮状态
            activity.refreshButton.setEnabled(true);
        });
    }
}
