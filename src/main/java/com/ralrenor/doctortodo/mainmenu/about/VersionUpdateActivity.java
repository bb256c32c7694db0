/*
 * Shows a newer version's details from the extras set by CheckUpdateListener and offers an update
 * button bound to UpdateClickListener. The texts are filled in onResume from fields read in
 * onCreate. The back key and the up button close the screen.
 */
package com.ralrenor.doctortodo.mainmenu.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

import updater.UpdateClickListener;

public class VersionUpdateActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public int     versionCode = 0;
    public String  versionName = "";
    public String  apkUrl = "";
    public String  desc = "";

    public TextView newVersionTitle;
    public TextView descTitle;
    public TextView descText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);

        Intent intent = getIntent();
        versionCode = intent.getIntExtra("versionCode", 0);
        versionName = intent.getStringExtra("versionName");
        apkUrl = intent.getStringExtra("apkUrl");
        desc = intent.getStringExtra("desc");
        // A missing versionCode reads as 0, and together with a null or empty name this closes the
        // screen.
        if (versionCode == 0 || versionName == null || versionName.isEmpty()) {
            finish();
        }

        //解析界面元素：标题栏
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("版本更新");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // 发现新版本标题
        newVersionTitle = findViewById(R.id.new_version_title);
        // 版本描述标题
        descTitle = findViewById(R.id.desc_title);
        // 版本描述内容
        descText = findViewById(R.id.desc);

        // 立即更新按钮
        Button updateButton = findViewById(R.id.btn_update);
        // The listener gets the activity, so it can read versionCode, versionName and apkUrl from
        // these public fields.
        updateButton.setOnClickListener(new UpdateClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    @Override
    public void onResume() {
        // Runs after onCreate and on every return to the screen, so the texts are set each time
        // from the fields.
        super.onResume();
        // 发现新版本标题
        newVersionTitle.setText(String.format("已有新版本: %s", versionName));
        // 版本描述标题
        descTitle.setText(String.format("医生TODO版本%s主要更新", versionName));
        // 版本描述内容
        descText.setText(desc);
    }
}
