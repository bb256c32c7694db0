/*
 * Builds the settings screen: a toolbar with an up arrow and three rows, for insurance type,
 * default stay days and storage usage. Each row gets an icon, a label and its own click listener,
 * and every listener is handed this activity. Pressing the up arrow closes the screen.
 */
package com.ralrenor.doctortodo.mainmenu.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.setting.listener.DefaultDaysClickListener;
import app.setting.listener.OpenUsageListener;
import app.setting.listener.OpenYbTypeListener;
import app.todo.store.ConfigDao;

import com.ralrenor.doctortodo.R;

public class SettingActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ConfigDao dao;
    public static final int DEFAULT_VALUE= 0;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below searches it.
        setContentView(R.layout.activity_setting);
        this.dao = new ConfigDao(this);
        // The title is set on the toolbar before it becomes the action bar, and
        // getSupportActionBar only returns the bar after setSupportActionBar has run.
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("设置");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        LinearLayout linearLayout1 = findViewById(R.id.ll_ybtype);
        // All three rows reuse the same child ids, so each icon and label is looked up inside its
        // own row; a lookup on the whole activity would return the first matching view.
        ImageView imageView1 =  linearLayout1.findViewById(R.id.ita_icon);
        imageView1.setImageResource(R.drawable.ybk);
        TextView textView1 = linearLayout1.findViewById(R.id.ita_textview);
        textView1.setText("医保类型");
        linearLayout1.setOnClickListener(new OpenYbTypeListener(this));

        LinearLayout linearLayout2 = findViewById(R.id.ll_default_outhospital_days);
        ImageView imageView2 =  linearLayout2.findViewById(R.id.ita_icon);
        imageView2.setImageResource(R.drawable.days);
        TextView textView2 = linearLayout2.findViewById(R.id.ita_textview);
        textView2.setText("默认住院天数");
        linearLayout2.setOnClickListener(new DefaultDaysClickListener(this));

        LinearLayout linearLayout3 = findViewById(R.id.ll_usage);
        ImageView imageView3 =  linearLayout3.findViewById(R.id.ita_icon);
        imageView3.setImageResource(R.drawable.usage);
        TextView textView3 = linearLayout3.findViewById(R.id.ita_textview);
        textView3.setText("存储用量");
        linearLayout3.setOnClickListener(new OpenUsageListener(this));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above. True is returned for every item, so
        // each selection counts as handled.
        if(item.getItemId() == android.R.id.home)
            finish();
        return true;
    }


}
