/*
 * Backs up, restores, deletes and cloud-syncs the app's database files. The user first grants a
 * document-tree directory; its URI is persisted in SharedPreferences, and the text of tvInfo then
 * serves as the flag that refreshButtonState reads to enable every other action. Button listeners
 * launch system pickers, and onActivityResult routes each result by request code to a backup task,
 * a confirm dialog, a cloud upload or a copy of a finished download. Downloads land in the
 * external cache first, and the download runnables post back here to restore the UI and ask where
 * to save the file. The reward-video ad callbacks branch on transferType, and an ad error still
 * starts the chosen transfer.
 */
package com.ralrenor.doctortodo.mainmenu.backup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import app.account.AccountManager;
import app.backup.DownloadClickListener;
import app.backup.BackupClickListener;
import app.backup.CancelListener;
import app.backup.RestoreClickListener;
import app.backup.DeleteConfirmListener;
import app.backup.DeleteFileClickListener;
import app.backup.DialogDismissListener;
import app.backup.DirPermissionClickListener;
import app.backup.DownloadProgressRunnable;
import app.backup.ReleasePermissionClickListener;
import app.backup.RestoreConfirmListener;
import app.backup.UploadClickListener;
import app.backup.UploadProgressListener;
import app.backup.UploadResultListener;
import app.backup.UploadStateListener;
import app.cos.download.CosBucketManager;
import app.database.DatabaseBackupTask;
import app.listeners.AppUtils;
import app.toast.AdFeedbackListener;
import app.toast.AdHelper;
import app.toast.BaseActivity;
import app.toast.ToastUtil;
import app.upload.UploadInitListener;
import backupfile.CosBackupfileBucketManager;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.ralrenor.doctortodo.R;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class DBManagerActivity extends BaseActivity implements RewardVideoADListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them, so each
     * value must stay distinct.
     */
    public static final int CODE_ACTION_OPEN_DOCUMENT_TREE = 10003;
    public static final int CODE_ACTION_CREATE_DOCUMENT_FILE = 10002;
    public static final int CODE_ACTION_OPEN_DOCUMENT_FILE = 10004;
    public static final int CODE_ACTION_OPEN_DELETE_DOCUMENT_FILE = 10005;
    /**
     * Private because only openUploadFilePicker issues it.
     */
    private static final int CODE_ACTION_SELECT_UPLOAD_FILE = 10006;
    /**
     * DownloadSuccessRunnable passes it to startActivityForResult; its result copies the saved
     * download out of the cache.
     */
    public static final int DOWNLOAD_WRITE_REQUEST_CODE = 10007;
    public Toolbar toolbar;
    public TextView tvInfo;
    public Button btnDirPermission;
    public Button btnReleasePermission;
    public Button btnBackup;
    public Button btnRestore;
    public Button btnDeleteFile;
    public Button btnUpload;
    public Button btnDownload;
    public ProgressBar progressBarUpload;
    public ProgressBar progressBarDownload;
    public TextView tvDownloadProgress;
    public LinearLayout  iconUploadVideo;
    public LinearLayout  iconDownloadVideo;
    /**
     * onError and onReward compare it with equals, so it has to be set before an ad callback
     * arrives.
     */
    public String transferType; // "upload" or "download"
    /**
     * Last URI picked for backup, restore or upload; each of those results overwrites it.
     */
    public Uri fileUri;
    public RewardVideoAD rewardVideoAD;
    /**
     * Together with loadedPlacementId, this lets loadRewardVideoAd keep the existing ad object
     * instead of building a new one.
     */
    public boolean adReady;
    public String loadedPlacementId;
    /**
     * Cache path of the latest download. downloadFile sets it and the save-location result reads
     * it, so a second download before saving replaces it.
     */
    public String downloadFilePath = "";
    /**
     * Runs on the thread that created the activity. A what of 1 means the upload finished and 0
     * that it failed; both re-enable the upload button and hide its bar, and any other what is
     * ignored.
     */
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    btnUpload.setEnabled(true);
                    progressBarUpload.setVisibility(View.GONE);
                    Toast.makeText(DBManagerActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    btnUpload.setEnabled(true);
                    progressBarUpload.setVisibility(View.GONE);
                    Toast.makeText(DBManagerActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    @NonNull
    public String getAdPlacementId() {
        // loadRewardVideoAd uses the same placement string directly, so the two must change
        // together.
        return "YOUR_REWARD_VIDEO_POS_ID";
    }

    @Override
    public void loadRewardVideoAd() {

        Log.d("DBManagerActivity", "getRewardVideoAD: BiddingToken " + biddingToken);
        // The current ad is kept only when it was built for this placement, is marked ready and no
        // bidding token is present; a non-empty biddingToken always forces a fresh ad built with
        // that token.
        if (this.rewardVideoAD != null && "YOUR_REWARD_VIDEO_POS_ID".equals(loadedPlacementId)
                && adReady
                && TextUtils.isEmpty(biddingToken)) {
            this.rewardVideoAD = this.rewardVideoAD;
        } else {
            if (!TextUtils.isEmpty(biddingToken)) {
                this.rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this, true, biddingToken);
            } else {
                this.rewardVideoAD = new RewardVideoAD(this,  "YOUR_REWARD_VIDEO_POS_ID", this, true);
            }
            // A new ad gets its feedback listener, server-side verification data and load
            // parameters before loading. adReady is set at creation, not when loading succeeds.
            this.rewardVideoAD.setNegativeFeedbackListener(new AdFeedbackListener(this));
            this.rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId("APP's user id for server verify")
                    .build());
            this.rewardVideoAD.setLoadAdParams(AdHelper.getLoadAdParams("reward_video"));
            loadedPlacementId = "YOUR_REWARD_VIDEO_POS_ID";
            adReady = true;
        }
        // Both branches end here, so a kept ad is loaded again as well.
        this.rewardVideoAD.loadAD();
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        Log.d("DBManagerActivity", "onActivityResult: requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Cancelled pickers and results with no data are ignored, but super.onActivityResult still
        // runs in every case.
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            Uri uri = resultData.getData();
            if (requestCode == CODE_ACTION_CREATE_DOCUMENT_FILE) {
                fileUri = uri;
                Log.d("DBManagerActivity", "mFileUri (toString):" + fileUri.toString());
                Log.d("DBManagerActivity", "mFileUri (getPath) :" + fileUri.getPath());
                // The toast below follows the execute call without checking the task's outcome.
                new DatabaseBackupTask(this, fileUri).execute("backupDatabase");

                Toast.makeText(DBManagerActivity.this, "备份文件创建完成，请在文件管理器自行查看。", Toast.LENGTH_SHORT).show();
            } else if (requestCode == CODE_ACTION_OPEN_DELETE_DOCUMENT_FILE) {
                // A multi-select pick arrives as ClipData, while a single pick comes only through
                // getData, so both paths are needed to collect every URI.
                ClipData clipData = resultData.getClipData();
                ArrayList<Uri> uriList = new ArrayList<>();
                if(clipData != null) {
                    for(int i=0; i<clipData.getItemCount(); i++) {
                        uriList.add(clipData.getItemAt(i).getUri());
                        Log.d("DBManagerActivity", "CODE_ACTION_OPEN_DELETE_DOCUMENT_FILE uri (toString):" + clipData.getItemAt(i).getUri().toString());
                    }
                } else {
                    uriList.add(resultData.getData());
                    Log.d("DBManagerActivity", "CODE_ACTION_OPEN_DELETE_DOCUMENT_FILE uri (toString):" + resultData.getData().toString());
                }

                // An empty ClipData yields an empty list, and then no dialog appears; with three
                // files picked, the message asks about deleting 3 files.
                if(uriList.size() > 0) {
                    new AlertDialog.Builder(DBManagerActivity.this)
                            .setTitle("提示")
                            .setMessage(String.format("是否要删除%d个备份文件?删除后无法还原!", uriList.size()))
                            .setPositiveButton("确定", new DeleteConfirmListener(this, uriList))
                            .setNegativeButton("取消", CancelListener.INSTANCE)
                            .setOnDismissListener(DialogDismissListener.INSTANCE)
                            .create()
                            .show();
                }
            }   else if (requestCode == CODE_ACTION_OPEN_DOCUMENT_FILE) {
                // The confirm listener is built from this activity alone, so the chosen file is
                // kept in fileUri rather than passed to it.
                fileUri = uri;
                Log.d("DBManagerActivity", "CODE_ACTION_OPEN_DOCUMENT_FILE mFileUri (toString):" + fileUri.toString());
                Log.d("DBManagerActivity", "CODE_ACTION_OPEN_DOCUMENT_FILE mFileUri (getPath) :" + fileUri.getPath());
                new AlertDialog.Builder(DBManagerActivity.this)
                        .setTitle("提示")
                        .setMessage(String.format("是否要使用备份文件[%s]覆盖当前数据目录吗？请谨慎操作！！！",fileUri.getPath()))
                        .setPositiveButton("确定", new RestoreConfirmListener(this))
                        .setNegativeButton("取消", CancelListener.INSTANCE)
                        .setOnDismissListener(DialogDismissListener.INSTANCE)
                        .create()
                        .show();
            } else if (requestCode == CODE_ACTION_OPEN_DOCUMENT_TREE) {
                if (uri != null) {
                    // 授权成功后保存uri
                    int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Only the read and write bits of the returned flags are kept for
                    // takePersistableUriPermission; persisting keeps access across restarts, and
                    // the string saved under uriTree is what onCreate reads back.
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    SharedPreferences sp = getSharedPreferences("DirPermission", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("uriTree", uri.toString());
                    editor.apply();

                    // Filling tvInfo is what turns on the other buttons in refreshButtonState.
                    updateDirectoryInfo(uri);
                }
            } else if (requestCode == CODE_ACTION_SELECT_UPLOAD_FILE) {
                fileUri = uri;
                Uri selectedUri = fileUri;
                Context context = getApplicationContext();

                long fileSize;

                // The size comes from the provider's descriptor. If opening it throws, the size is
                // treated as 0 and the upload still goes ahead.
                try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(selectedUri, "r")) {
                    fileSize = descriptor.getLength();
                } catch (IOException e) {
                    e.printStackTrace();
                    fileSize = 0;
                }
                Log.d("DBManagerActivity", "CODE_ACTION_SELECT_UPLOAD_FILE: fileSize:" + fileSize);
                // The limit is 1024 * 1024 * 200 = 209,715,200 bytes, so a file of exactly that
                // size is still uploaded.
                if(fileSize > 1024 * 1024 * 200) {
                    Toast.makeText(DBManagerActivity.this, "备份文件大于200M，不支持云存储，请使用数据线手工拷贝备份", Toast.LENGTH_SHORT).show();
                } else {
                    String account = AccountManager.getInstance().getAccount();
                    // Only accounts that pass AppUtils.isPhoneNumber can upload; others get an
                    // invalid-account toast, and the button stays enabled.
                    if(AppUtils.isPhoneNumber(account)) {
                        // The handler's cases 1 and 0 re-enable this button and hide the bar.
                        btnUpload.setEnabled(false);
                        progressBarUpload.setVisibility(View.VISIBLE);

                        CosBucketManager bucketManager = CosBackupfileBucketManager.getInstance();

                        // The object key is the account plus .zip, so account A gives A.zip.
                        // downloadFile reads the same key, so each account has one cloud backup
                        // object.
                        String key = String.format("%s.zip", account);

                        // The bucket name is written onto the shared singleton, so it also applies
                        // to later uses of that instance.
                        bucketManager.bucket = "doctorotodo-YOUR_APPID";
                        TransferConfig transferConfig = new TransferConfig.Builder().build();
                        COSXMLUploadTask uploadTask = new TransferManager(bucketManager.cosXmlService, transferConfig)
                                .upload(bucketManager.bucket, key, selectedUri, null);
                        // The init, progress, result and state listeners each hold this activity
                        // so they can report back.
                        uploadTask.setInitMultipleUploadListener(new UploadInitListener(this));
                        uploadTask.setCosXmlProgressListener(new UploadProgressListener(this));
                        uploadTask.setCosXmlResultListener(new UploadResultListener(this));
                        uploadTask.setTransferStateListener(new UploadStateListener(this));
                    } else {
                        Toast.makeText(DBManagerActivity.this, String.format("帐号无效:%s", account), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == DOWNLOAD_WRITE_REQUEST_CODE) {
                Log.d("DBManagerActivity", "requestCode == DOWNLOAD_WRITE_REQUEST_CODE");
                // 下载成功后返回确定写入文件uri
                Log.d("DBManagerActivity", "copyDownloadFile: downloadFilePath:" + downloadFilePath +", uri:" + uri.getPath());
                // The source is the cache file written by downloadFile. It is deleted only after
                // the copy succeeds, so a failed copy leaves it in the cache.
                Uri source =  Uri.fromFile(new File(downloadFilePath));

                try {
                    AppUtils.copyUriContent(DBManagerActivity.this, source, uri);
                    AppUtils.deleteFile(downloadFilePath);
                    Toast.makeText(DBManagerActivity.this,  "移动文件成功:" + uri.getPath(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DBManagerActivity.this,  "移动文件出错:"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbmanager);

        // 获取Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("数据备份");
        setSupportActionBar(toolbar);
        // Home-as-up shows the toolbar back arrow, and onOptionsItemSelected turns that into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        tvInfo = findViewById(R.id.tv_info);
        btnDirPermission = findViewById(R.id.btn_dir_permission);
        btnReleasePermission = findViewById(R.id.btn_release_permission);
        btnBackup = findViewById(R.id.btn_backup);
        btnRestore = findViewById(R.id.btn_restore);
        btnDeleteFile = findViewById(R.id.btn_deletefile);
        btnUpload = findViewById(R.id.btn_upload);
        btnDownload = findViewById(R.id.btn_download);
        progressBarUpload = findViewById(R.id.progress_bar_upload);
        // Progress widgets start hidden; upload and download show them when a transfer starts.
        progressBarUpload.setVisibility(View.GONE);
        progressBarDownload = findViewById(R.id.progress_bar_download);
        progressBarDownload.setVisibility(View.GONE);
        tvDownloadProgress = findViewById(R.id.tv_download_progress);
        tvDownloadProgress.setVisibility(View.GONE);
        iconUploadVideo = findViewById(R.id.icon_upload_video);
        iconDownloadVideo = findViewById(R.id.icon_download_video);
        btnDirPermission.setOnClickListener(new DirPermissionClickListener(this));
        btnReleasePermission.setOnClickListener(new ReleasePermissionClickListener(this));

        btnBackup.setOnClickListener(new BackupClickListener(this));
        btnRestore.setOnClickListener(new RestoreClickListener(this));
        btnDeleteFile.setOnClickListener(new DeleteFileClickListener(this));
        btnUpload.setOnClickListener(new UploadClickListener(this));
        btnDownload.setOnClickListener(new DownloadClickListener(this));

        // 获取持久化授权
        SharedPreferences sp = getSharedPreferences("DirPermission", MODE_PRIVATE);
        // A stored tree URI restores the granted-directory state. No stored URI, or a
        // SecurityException while re-taking the permission, leaves tvInfo empty so that
        // refreshButtonState disables the actions.
        String uriTree = sp.getString("uriTree", "");
        if (!TextUtils.isEmpty(uriTree)) {
            try {
                Uri uri = Uri.parse(uriTree);
                int takeFlags = getIntent().getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                updateDirectoryInfo(uri);
            } catch (SecurityException e) {
                tvInfo.setText("");
                refreshButtonState();
            }
        } else {
            tvInfo.setText("");
            refreshButtonState();
        }
    }

    /**
     * Login is checked here, but the phone-number check happens only after a file is picked. The
     * picker allows one openable file of any type, and its result comes back as
     * CODE_ACTION_SELECT_UPLOAD_FILE.
     */
    public void openUploadFilePicker() {
        if(!AccountManager.getInstance().isLoggedIn()) {
            Toast.makeText(DBManagerActivity.this,  "需要登录帐号", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, CODE_ACTION_SELECT_UPLOAD_FILE);
    }

    /**
     * Login and phone number are checked before any UI changes, so a rejected request leaves the
     * download button enabled.
     */
    public final void downloadFile() {
        if(!AccountManager.getInstance().isLoggedIn()) {
            Toast.makeText(DBManagerActivity.this,  "需要登录帐号", Toast.LENGTH_SHORT).show();
            return;
        }

        String account = AccountManager.getInstance().getAccount();
        if(!AppUtils.isPhoneNumber(account)) {
            Toast.makeText(DBManagerActivity.this, String.format("帐号无效:%s", account), Toast.LENGTH_SHORT).show();
            return;
        }
        btnDownload.setEnabled(false);
        progressBarDownload.setVisibility(View.VISIBLE);
        tvDownloadProgress.setVisibility(View.VISIBLE);

        // The cloud key matches the upload key. The local copy goes to the external cache, so
        // account A becomes <cache>/cos_download_A.zip, and that full path is kept in
        // downloadFilePath for the later save step.
        String key = String.format("%s.zip", account);
        String fileName = String.format("cos_download_%s.zip", account);
        String savePath = getExternalCacheDir().toString();
        downloadFilePath = savePath + File.separator + fileName;
        Log.d("DBManagerActivity", "downloadFile: savePathDir:" + savePath.toString());
        CosBucketManager downloadManager = CosBackupfileBucketManager.getInstance();
        // State changes are only logged. Progress is posted to the content view so
        // DownloadProgressRunnable runs on the UI thread, and the result listener receives
        // fileName to use as the suggested save name.
        downloadManager.download(key, savePath, fileName, state -> {
            Log.d("DBManagerActivity", "onStateChanged: state:" + state.toString());
        }, (long complete, long target) -> {
            DBManagerActivity.this.findViewById(android.R.id.content)
                    .post(new DownloadProgressRunnable(DBManagerActivity.this, complete, target));
        }, new DownloadResultListener(this, fileName));
    }



    /**
     * Builds a DocumentFile over the tree to show its URI and name; the non-empty text then makes
     * refreshButtonState enable the actions.
     */
    public final void updateDirectoryInfo(Uri uri) {
        DocumentFile df = DocumentFile.fromTreeUri(this, uri);
        tvInfo.setText("Uri: " + df.getUri() + "\nName: " + df.getName());
        refreshButtonState();
    }



    /**
     * tvInfo's text is the only flag. Empty means no directory is granted, so only the grant
     * button shows and backup, restore, upload and download are disabled; any text shows the
     * release and delete buttons and enables the rest.
     */
    public final void refreshButtonState() {
        if (TextUtils.isEmpty(tvInfo.getText().toString())) {
            tvInfo.setVisibility(View.GONE);
            btnDirPermission.setVisibility(View.VISIBLE);
            btnReleasePermission.setVisibility(View.GONE);
            btnBackup.setEnabled(false);
            btnRestore.setEnabled(false);
            btnDeleteFile.setVisibility(View.GONE);
            btnUpload.setEnabled(false);
            btnDownload.setEnabled(false);
            iconUploadVideo.setVisibility(View.GONE);
            iconDownloadVideo.setVisibility(View.GONE);
        } else {
            tvInfo.setVisibility(View.VISIBLE);
            btnDirPermission.setVisibility(View.GONE);
            btnReleasePermission.setVisibility(View.VISIBLE);
            btnBackup.setEnabled(true);
            btnRestore.setEnabled(true);
            btnDeleteFile.setVisibility(View.VISIBLE);
            btnUpload.setEnabled(true);
            btnDownload.setEnabled(true);
            iconUploadVideo.setVisibility(View.VISIBLE);
            iconDownloadVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Returns true for every item, so the home arrow and any other item count as handled.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the activity, and the event is still passed to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADLoad() {
        ToastUtil.showLong("广告加载成功 ！ ");
        // Only the video and page reward types log their pricing details; other types skip
        // logging.
        switch (rewardVideoAD.getRewardAdType()) {
            case RewardVideoAD.REWARD_TYPE_VIDEO:
                Log.d("DBManagerActivity", "eCPMLevel = " + rewardVideoAD.getECPMLevel()
                        + ", ECPM: " + rewardVideoAD.getECPM()
                        + " ,video duration = " + rewardVideoAD.getVideoDuration()
                        + ", testExtraInfo:" + rewardVideoAD.getExtraInfo().get("mp")
                        + ", request_id:" + rewardVideoAD.getExtraInfo().get("request_id"));
                break;
            case RewardVideoAD.REWARD_TYPE_PAGE:
                Log.d("DBManagerActivity", "eCPMLevel = " + rewardVideoAD.getECPMLevel()
                        + ", ECPM: " + rewardVideoAD.getECPM()
                        + ", testExtraInfo:" + rewardVideoAD.getExtraInfo().get("mp")
                        + ", request_id:" + rewardVideoAD.getExtraInfo().get("request_id"));
                break;
        }

        // showAdWhenLoaded is cleared only after a successful show, so an invalid ad leaves it set
        // for the next load.
        if (showAdWhenLoaded) {
            boolean isAdValid = this.rewardVideoAD != null && this.rewardVideoAD.isValid();
            AdHelper.reportAdStatus(true, isAdValid, true);
            if (isAdValid) {
                rewardVideoAD.showAD();
                showAdWhenLoaded = false;
            }
        }
    }

    @Override
    public void onError(AdError error) {
        String adError = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        ToastUtil.showShort(adError);
        Log.i("DBManagerActivity", "onError, adError=" + adError);
        // An ad error does not block the transfer: the pending video icon is hidden and the upload
        // picker or the download starts directly. Any other transferType gets only the toast.
        if(transferType.equals("upload")) {
            iconUploadVideo.setVisibility(View.GONE);
            openUploadFilePicker();
        } else if(transferType.equals("download")) {
            iconDownloadVideo.setVisibility(View.GONE);
            downloadFile();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // This only hides the pending icon; no transfer is started from here.
        if(transferType.equals("upload")) {
            iconUploadVideo.setVisibility(View.GONE);
        } else if(transferType.equals("download")) {
            iconDownloadVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {

    }

    @Override
    public void onADShow() {

    }
}
