/*
 * Shows the installed version name and the SQLite database version, and makes the version-update
 * row run CheckUpdateListener. It also declares UpdateCallback, through which the version check
 * reports a newer release. The back key and the up button both close the screen.
 */
package com.ralrenor.doctortodo.mainmenu.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

import app.database.DatabaseHelper;

public class AboutActivity extends AppCompatActivity {

    /**
     * Flags value for getPackageInfo; 0 asks for no extra package details.
     */
    public static final int defaultFlag = 0;

    public DatabaseHelper dbHelper;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        dbHelper = new DatabaseHelper(this);

        //解析界面元素：标题栏
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("关于");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // 获取版本号
        String versionName = "";
        // If the package lookup fails, versionName stays empty and the label shows blank.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), defaultFlag);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView versionNameView = findViewById(R.id.version_name);
        versionNameView.setText(versionName);

        //获取数据库版本并显示
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int currentVersion = db.getVersion();
        db.close();
        String textdb = String.format("DB Version:%d", currentVersion);
        TextView db_version = findViewById(R.id.db_version);
        db_version.setText(textdb);

        LinearLayout layoutVersionUpdate = findViewById(R.id.ll_version_update);
        layoutVersionUpdate.setOnClickListener(new CheckUpdateListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 means only the first event of a held key closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home ) {
            finish();
        }
        return true;
    }

    /**
     * 版本更新回调
     */
    public interface UpdateCallback {
        /**
         * Called with the server's version code, version name, APK address and description once a
         * newer version is found.
         */
        public void onNewVersion(int newVersionCode, String newVersionName, String apkUrl, String desc);
    }
}
