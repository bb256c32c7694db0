/*
 * Backs up or restores the app's SQLite database and its patient and note image folders on an
 * AsyncTask worker, picking the branch from the first execute argument. Backup zips the database
 * file and both folders into a temporary archive in internal storage, then copies that archive to
 * the chosen Uri. Restore copies the Uri to a local archive, checks its entry paths, extracts it,
 * and copies the database and folders into place. Each branch reports through showDialog and
 * returns 1 on success or 0 on any exception.
 */
package app.database;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import zip.ZipUtils;
import app.listeners.AppUtils;

/**
 * 
 * 本应用数据库备份与恢复
 * 
 *
 */
public class DatabaseBackupTask extends AsyncTask {

	/**
	 * Both fields are set once by the constructor and read on the worker thread; uri is the
	 * destination for a backup and the source for a restore.
	 */
	public Context context;
	public Uri uri; // 外部存储选中的文件Uri
	
	public DatabaseBackupTask(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}
	
	@Override
	public Object doInBackground(Object[] objects) {
		String action = (String) objects[0]; // execute("...") hands its varargs over as an Object[]
		if(action.equals("backupDatabase")) { // 数据库备份
			try {
				List<File> list = new ArrayList<>();
				// This is the same path the restore branch writes, and the one DatabaseHelper opens, so
				// a restore replaces the file a backup reads.
				File dbFile = context.getDatabasePath("sqlite.db");
				list.add(dbFile);
				list.add(new File(AppUtils.getPatientImagesDir(context)));	
				// 备份时先删除_newnote_temp目录
				AppUtils.deleteDirectory(new File(AppUtils.getNoteImagesDir(context), "_newnote_temp").getAbsolutePath());
				// 检查NoteImages下为空的文件夹
				File[] subDirs = new File(AppUtils.getNoteImagesDir(context)).listFiles();
				// The temp folder and the empty note subfolders are removed before NoteImages
				// joins the list, so the archive carries neither.
				if(subDirs != null) {
					for(int i=0; i<subDirs.length; i++) {
						if(subDirs[i].isDirectory()) {
							File[] files = subDirs[i].listFiles();
							// A subfolder that listFiles can't read gives null and is deleted like
							// an empty one.
							if(files == null || files.length == 0) {
								AppUtils.deleteDirectory(subDirs[i].getAbsolutePath()); // 删除空的子文件夹
							}
						}
					}
				}				
				list.add(new File(AppUtils.getNoteImagesDir(context)));				
				File backupFile = new File(context.getFilesDir(), "backup.zip");
				try {
					ZipUtils.zipFiles(list, backupFile);
				} catch (IOException e) {
					e.printStackTrace();
					throw e; // the outer catch reports the failure; no partial archive is copied
				}
				// 将压缩文件复制到选中的文件
				Uri sourceUri = Uri.fromFile(backupFile);
				AppUtils.copyUriContent(context, sourceUri, uri);
				// 备份完成，删除临时压缩文件
				AppUtils.deleteFile(backupFile.getAbsolutePath());
				
				Log.d("backup", "ok");
				showDialog("提示", "备份数据完成");
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				showDialog("错误信息", e.getMessage());
				Log.d("backup", "fail");
				return 0;
			}
		} else if(action.equals("restoreDatabase")) { // 数据库恢复
			try {
				// 将选中的文件复制到本地
				File localFile = new File(context.getFilesDir(), "ZipFile.zip");
				AppUtils.copyUriContent(context, uri, Uri.fromFile(localFile));
				// 压缩包解压
				File localTempDir = new File(context.getFilesDir(), "ZipTemp");
				// This runs before unzip, so an entry that escapes the folder aborts the restore
				// with an IOException before any file is written.
				checkZipEntries(localFile, localTempDir);
				ZipUtils.unzip(localFile, localTempDir.getAbsolutePath());
				// 拷贝数据库
				File dbFile = context.getDatabasePath("sqlite.db");
				AppUtils.copyUriContent(context, Uri.fromFile(new File(localTempDir, "sqlite.db")), Uri.fromFile(dbFile));
				// 拷贝患者图片
				AppUtils.clearDirectory(AppUtils.getPatientImagesDir(context)); // 清空目录
				File patientImagesDir = new File(localTempDir, "PatientImages");
				if(patientImagesDir.exists() && patientImagesDir.listFiles().length > 0) {
					AppUtils.copyDirectory(patientImagesDir.getAbsolutePath(), AppUtils.getPatientImagesDir(context));
				}
				// 拷贝笔记图片
				AppUtils.clearDirectory(AppUtils.getNoteImagesDir(context)); // 清空目录
				File noteImagesDir = new File(localTempDir, "NoteImages");
				if(noteImagesDir.exists() && noteImagesDir.listFiles().length > 0) {
					AppUtils.copyDirectory(noteImagesDir.getAbsolutePath(), AppUtils.getNoteImagesDir(context));
				}
				// 删除解压的临时解压缩文件
				AppUtils.deleteDirectory(localTempDir.getAbsolutePath());
				AppUtils.deleteFile(localFile.getAbsolutePath());

				Log.d("restore", "success");
				showDialog("提示", "恢复数据完成");
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				showDialog("错误信息", e.getMessage());
				Log.d("restore", "fail");
				return 0;
			}
		}
		// Any other action ends here with null; a null action throws NullPointerException at
		// equals, outside both catches.
		return null;
	}
	
	/**
	 * Canonical paths are compared so that '..' segments are resolved first. The separator-ended
	 * prefix blocks sibling folders: with destDir /files/ZipTemp, entry '../ZipTempX/a' becomes
	 * /files/ZipTempX/a, which starts with /files/ZipTemp but not /files/ZipTemp/, so it is
	 * rejected. A name that resolves to the folder itself passes.
	 */
	private static void checkZipEntries(File zipFile, File destDir) throws IOException {
		String basePath = destDir.getCanonicalPath();
		String basePrefix = basePath + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				String path = new File(destDir, name).getCanonicalPath();
				if (!path.equals(basePath) && !path.startsWith(basePrefix)) {
					throw new IOException("Invalid zip entry: " + name);
				}
			}
		} finally {
			zip.close();
		}
	}
	
	/**
	 * The dialog is shown on the main thread, so this worker returns and the next task can run.
	 */
	public final void showDialog(String title, String msg) {
		// The dialog is built and shown inside the posted runnable because an AlertDialog needs a
		// thread with a Looper, which the AsyncTask worker thread lacks.
		new Handler(Looper.getMainLooper()).post(() -> {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("关闭", null);
		builder.show();
		});
	}
}
