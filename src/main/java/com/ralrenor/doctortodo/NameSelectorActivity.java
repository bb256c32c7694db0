package com.ralrenor.doctortodo;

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

/**
 * The screen of activity_name_selector, shared by the diagnosis and the chief complaint pickers:
 * a box with OK, and below it the names that search(text) lists as the box's text changes; a tap
 * copies one into the box.
 */
public abstract class NameSelectorActivity extends AppCompatActivity {
    public ArrayAdapter<String> adapter;

    /** Fills adapter with the names matching criteria. */
    public abstract void search(String criteria);

    /** Shows the screen under the title, with okListener on OK, and returns its box. */
    public EditText setUpSelector(String title, View.OnClickListener okListener) {
        setContentView(R.layout.activity_name_selector);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        final EditText box = findViewById(R.id.editbox);
        findViewById(R.id.btn_ok).setOnClickListener(okListener);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                box.setText(adapter.getItem(position));
            }
        });
        box.addTextChangedListener(new TextWatcher() {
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
        return box;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
