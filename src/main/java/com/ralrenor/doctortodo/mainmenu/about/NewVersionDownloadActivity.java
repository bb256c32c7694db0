/*
 * Screen for downloading a newer version. It takes versionCode, versionName and apkUrl from the
 * Intent. Its buttons are bound to DownloadClickListener and CancelClickListener, and
 * ApkDownloadListener updates its public widgets when a transfer ends. The running COS download is
 * held in the downloadTask field of the CosApkBucketManager singleton. The cancel button's text
 * doubles as state: "取消" means a download is under way.
 */
package com.ralrenor.doctortodo.mainmenu.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;
import com.tencent.cos.xml.transfer.COSDownloadTask;

import app.cos.download.CosBucketManager;

import apk.CosApkBucketManager;

import updater.CancelClickListener;
import updater.DownloadClickListener;

public class NewVersionDownloadActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    /**
     * Log tag that ApkDownloadListener also uses.
     */
    public String TAG = "NewVersionDownloadActivity";

    public Toolbar toolbar;
    public int     versionCode = defaultValue;
    public String  versionName = "";
    public String  apkUrl = "";

    public Button      downloadButton; // 下载按钮
    public Button      cancelButton;   // 取消按钮
    public ProgressBar progressBar;    // 下载进度条（水平方向）
    public TextView    progressText;   // 下载进度文字（百分比）

    /**
     * 取消或关闭本界面，如果正在下载中，先取消下载，再返回
     */
    public final void cancelAndExit() {
        // Only a running download, shown by the text "取消", is cancelled before the screen closes.
        if (cancelButton.getText().equals("取消")) {
            cancelDownload();
        }
        finish();
    }

    // 取消下载
    public final void cancelDownload() {
        //cancel the task
        CosBucketManager downloadManager = CosApkBucketManager.getInstance();
        // Clearing the shared field after cancelling means a second call finds no task and only
        // resets the buttons.
        COSDownloadTask downloadTask = downloadManager.downloadTask;
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadManager.downloadTask = null;
        }
        //visible the downloadButton
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(true);
        // 设置取消按钮文字为“返回”
        cancelButton.setText("返回");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version_download);

        //获取版本信息，显示到界面上
        Intent intent = getIntent();
        // Default 0 equals defaultValue, so a missing extra leads to the check below.
        versionCode = intent.getIntExtra("versionCode", 0);
        versionName = intent.getStringExtra("versionName");
        apkUrl = intent.getStringExtra("apkUrl");
        // finish() only schedules closing; the rest of onCreate still runs, so the views are still
        // set up.
        if (versionCode == defaultValue || versionName == null || versionName.isEmpty()) {
            finish();
        }

        //解析界面元素：标题栏
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //设置版本号
        TextView textView = findViewById(R.id.version_name);
        textView.setText(versionName);
        //绑定事件
        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new DownloadClickListener(this));

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        progressBar = findViewById(R.id.progress_bar_download);
        // Progress bar and text start hidden; ApkDownloadListener hides the bar again after
        // success or failure.
        progressBar.setVisibility(View.GONE);
        progressText = findViewById(R.id.tv_download_progress);
        progressText.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes through cancelAndExit so a running download is stopped before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelAndExit();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home ) {
            cancelAndExit();
        }
        return true;
    }
}
