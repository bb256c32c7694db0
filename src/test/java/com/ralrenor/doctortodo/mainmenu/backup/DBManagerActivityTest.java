/*
 * Tests the backup screen by answering the document pickers it opens, as the user would.
 * openWithFolder grants a document tree first, which is what enables the backup button. answer
 * checks the action of the picker the activity started last and replies with the chosen Uri plus
 * read and write grant flags. dialogText and dialogAfter read the latest showing dialog's title
 * and message, and confirm taps its positive button and drains the main looper. The nested
 * Documents provider carries out the multi-file delete by treating each document id as a file
 * path. The cloud test points the COS service at a temporary root before uploading and
 * downloading.
 */
package com.ralrenor.doctortodo.mainmenu.backup;

import static appserver.LocalAppServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.R;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Random;

import app.account.AccountStorage;
import app.listeners.AppUtils;
import app.model.Patient;
import app.todo.store.PatientDao;
import backupfile.CosBackupfileBucketManager;

/** The backup screen's jobs: local backup and restore, and the cloud upload and download. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen and grants it a backup folder, as the user does first. */
    DBManagerActivity openWithFolder() {
        DBManagerActivity activity = Robolectric.buildActivity(DBManagerActivity.class).setup().get();
        // Until a folder is granted, backup stays disabled.
        assertTrue(!activity.btnBackup.isEnabled());
        activity.btnDirPermission.performClick();
        // Answering the tree picker with TREE is what turns the backup button on.
        answer(activity, Intent.ACTION_OPEN_DOCUMENT_TREE, TREE);
        assertTrue(activity.btnBackup.isEnabled());
        return activity;
    }

    /**
     * The folder every test grants; its string is what the screen saves under uriTree.
     */
    static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABackup");

    /** The document app's side of the delete: each document id is the path of a file. */
    public static class Documents extends DocumentsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return null;
        }

        @Override
        public Cursor queryDocument(String documentId, String[] projection) {
            return null;
        }

        @Override
        public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
            return null;
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) {
            return null;
        }

        @Override
        public void deleteDocument(String documentId) throws FileNotFoundException {
            // A failed delete is reported as FileNotFoundException, so a file that is already gone
            // makes the delete fail instead of passing silently.
            if (!new File(documentId).delete()) {
                throw new FileNotFoundException(documentId);
            }
        }
    }

    /** Answers the document picker the screen opened last with the chosen Uri. */
    static void answer(Activity activity, String action, Uri uri) {
        ShadowActivity shadow = shadowOf(activity);
        // This takes the request off the shadow, so each picker is answered once. If the screen
        // started no picker, request is null and the next line throws.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        // Read and write grant flags are added to the result; the folder test expects the tree to
        // appear among the persisted permissions.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    /** The title and message of the dialog shown last, once one with this message shows. */
    static String dialogAfter(String message) throws InterruptedException {
        // Backup and restore finish after the click returns, so this polls until a showing
        // dialog's text contains the message.
        waitFor(() -> dialogText().contains(message));
        return dialogText();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog reads as an empty string, so waitFor keeps polling instead
        // of failing on a null.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        // Joins title and message with a colon; a title 提示 with the message 备份数据完成 gives
        // 提示:备份数据完成.
        return title.getText() + ":" + message.getText();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the tap posted, so the next assertion sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGrantedFolderIsKeptUntilReleased() {
        DBManagerActivity activity = openWithFolder();
        SharedPreferences sp = app.getSharedPreferences("DirPermission", Context.MODE_PRIVATE);
        // The grant is kept in two places: the uriTree entry of DirPermission and the
        // ContentResolver's persisted permissions. A newly created screen starts with backup
        // enabled.
        assertEquals(TREE.toString(), sp.getString("uriTree", ""));
        assertEquals(TREE, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertTrue(Robolectric.buildActivity(DBManagerActivity.class).setup().get().btnBackup.isEnabled());

        // Releasing clears both places and disables backup again.
        activity.btnReleasePermission.performClick();
        assertFalse(sp.contains("uriTree"));
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
        assertFalse(activity.btnBackup.isEnabled());
    }

    @Test
    public void chosenBackupFilesAreDeletedAfterTheConfirm() throws Exception {
        // Registers Documents under test.documents, guarded by MANAGE_DOCUMENTS and allowing Uri
        // grants, so the chosen Uris resolve to it.
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.documents";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(Documents.class).create(info);
        File first = tmp.newFile("1.zip");
        File second = tmp.newFile("2.zip");
        // Each document id is a temp file's path, which deleteDocument deletes directly; two items
        // give the count 2 in both the dialog and the toast.
        ClipData chosen = ClipData.newRawUri("", DocumentsContract.buildDocumentUri(info.authority, first.getPath()));
        chosen.addItem(new ClipData.Item(DocumentsContract.buildDocumentUri(info.authority, second.getPath())));

        DBManagerActivity activity = openWithFolder();
        activity.btnDeleteFile.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The delete picker must allow choosing several files at once.
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The confirm dialog shows synchronously once the result arrives, and it counts the chosen
        // files.
        assertEquals("提示:是否要删除2个备份文件?删除后无法还原!", dialogText());
        confirm();
        assertEquals("已删除2个备份文件", ShadowToast.getTextOfLatestToast());
        assertFalse(first.exists() || second.exists());
    }

    @Test
    public void backupThenRestoreBringsBackAPatientDeletedInBetween() throws Exception {
        PatientDao dao = new PatientDao(app);
        Patient patient = new Patient();
        patient.name = "张三";
        patient.bed = "12";
        patient.status = 1;
        // insert returns the row id that is used to look the patient up again after the restore.
        long id = dao.insert(patient);
        // A file in the patient images folder shows that restore brings back images as well as
        // database rows.
        File photo = new File(AppUtils.getPatientImagesDir(app), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        File backup = tmp.newFile("backup.zip");

        DBManagerActivity activity = openWithFolder();
        activity.btnBackup.performClick();
        // The save location is a file Uri for a temp zip, so the same file can be handed back to
        // restore.
        answer(activity, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(backup));
        assertEquals("提示:备份数据完成", dialogAfter("备份数据完成"));
        ShadowDialog.getLatestDialog().dismiss();

        dao.delete(id);
        photo.delete();
        // After the delete, findById still returns an object, but its name is null; that is how
        // the test sees that the row is gone.
        assertNull(dao.findById(id).name);

        activity.btnRestore.performClick();
        answer(activity, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(backup));
        // Restore asks for a confirm before it overwrites the data, and confirm taps it.
        confirm();
        assertEquals("提示:恢复数据完成", dialogAfter("恢复数据完成"));
        assertEquals("张三", new PatientDao(app).findById(id).name);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void restoringAFileThatIsNotABackupShowsTheError() throws Exception {
        File notBackup = tmp.newFile("notes.txt");
        Files.write(notBackup.toPath(), "not a zip".getBytes());
        DBManagerActivity activity = openWithFolder();
        activity.btnRestore.performClick();
        answer(activity, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(notBackup));
        confirm();
        // Any failure shows a dialog titled 错误信息, so only that prefix is checked.
        waitFor(() -> dialogText().startsWith("错误信息:"));
    }

    @Test
    public void cloudUploadThenDownloadGivesBackTheSameBytes() throws Exception {
        System.setProperty(CosXmlService.ROOT_PROPERTY, tmp.newFolder("cos").getPath());
        AccountStorage.saveAccount(app, "13800138000", "token");
        // As HomeActivity.onCreate sets the backup bucket's service up.
        CosBackupfileBucketManager manager = CosBackupfileBucketManager.getInstance();
        manager.cosXmlService = new CosXmlService(app, new CosXmlServiceConfig.Builder()
                .setRegion("ap-chongqing").builder(), manager.credentialProvider);
        // 100,000 bytes from the fixed seed 7 give the same content on every run; the final
        // comparison proves the round trip kept every byte.
        byte[] bytes = new byte[100_000];
        new Random(7).nextBytes(bytes);
        File source = tmp.newFile("mine.zip");
        Files.write(source.toPath(), bytes);
        File saved = tmp.newFile("saved.zip");

        DBManagerActivity activity = openWithFolder();
        // The first tap plays the reward video, which takes the icon away; the second opens the picker.
        activity.btnUpload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.iconUploadVideo.getVisibility());
        activity.btnUpload.performClick();
        answer(activity, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(source));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload button is enabled again once the upload finishes.
        assertTrue(activity.btnUpload.isEnabled());

        activity.btnDownload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.iconDownloadVideo.getVisibility());
        activity.btnDownload.performClick();
        // The download first lands in a local file at downloadFilePath. Only when the progress
        // text reads 文件已下载 does the screen open a CREATE_DOCUMENT picker for the save location.
        waitFor(() -> "文件已下载".equals(activity.tvDownloadProgress.getText().toString()));
        answer(activity, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(saved));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // Once the copy is saved, the local file at downloadFilePath must no longer exist.
        assertTrue(!new File(activity.downloadFilePath).exists());
    }
}
