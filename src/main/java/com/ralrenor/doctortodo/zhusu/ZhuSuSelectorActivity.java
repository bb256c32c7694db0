package com.ralrenor.doctortodo.zhusu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.note.listeners.HeadingOrZhuSuSaveClickListener;
import app.todo.model.Complaint;
import app.todo.store.ComplaintDao;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

/**
 * Picks or types a chief complaint. The list holds the most used t_zhusu names containing the
 * typed text; a tap copies one into the box, and OK (HeadingOrZhuSuSaveClickListener) counts it
 * and returns it as "zhusu".
 */
public class ZhuSuSelectorActivity extends AppCompatActivity {
    public EditText zhusuEdit;
    public ComplaintDao complaintDao;
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_selector);
        complaintDao = new ComplaintDao(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("选择主诉");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        zhusuEdit = (EditText) findViewById(R.id.editbox);
        findViewById(R.id.btn_ok).setOnClickListener(new HeadingOrZhuSuSaveClickListener(this, 1));

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zhusuEdit.setText(adapter.getItem(position));
            }
        });
        zhusuEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        search("");
    }

    // 按使用次数列出包含输入文字的主诉
    public final void search(String criteria) {
        ArrayList<Complaint> complaints = complaintDao.search(200, criteria);
        adapter.clear();
        for (int i = 0; i < complaints.size(); i++) {
            adapter.add(complaints.get(i).name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
