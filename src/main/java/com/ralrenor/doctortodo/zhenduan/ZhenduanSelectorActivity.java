package com.ralrenor.doctortodo.zhenduan;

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

import app.ui.listener.SelectorConfirmListener;
import app.todo.model.Diagnosis2;
import app.todo.store.DiagnosisDao2;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

/**
 * Picks or types a diagnosis. The list holds the most used t_zhenduan names containing the typed
 * text; a tap copies one into the box, and OK (SelectorConfirmListener) counts it and returns it
 * as "name".
 */
public class ZhenduanSelectorActivity extends AppCompatActivity {
    public EditText searchBox;
    public DiagnosisDao2 dao;
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_selector);
        dao = new DiagnosisDao2(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("选择诊断");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        searchBox = (EditText) findViewById(R.id.editbox);
        findViewById(R.id.btn_ok).setOnClickListener(new SelectorConfirmListener(this));

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchBox.setText(adapter.getItem(position));
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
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

    // 按使用次数列出包含输入文字的诊断
    public final void search(String criteria) {
        ArrayList<Diagnosis2> diagnoses = dao.search(200, criteria);
        adapter.clear();
        for (int i = 0; i < diagnoses.size(); i++) {
            adapter.add(diagnoses.get(i).name);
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
