/*
 * Loads the patient's Diagnosis rows into items and copies their names, in the same order, into a
 * string ArrayAdapter, so a list position points to the same diagnosis in both. A chosen name from
 * the selector is inserted as a new row, and then reloadItems rebuilds both lists. A long press
 * passes the pressed row's Diagnosis to DeleteDiagnosisListener.
 */
package com.ralrenor.doctortodo.zhenduan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.model.Diagnosis;
import app.todo.store.DiagnosisDao;
import app.ui.listener.DeleteDiagnosisListener;
import app.ui.listener.OpenSelectorListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

/**
 * The diagnoses of one patient (t_patient_zhenduan, extra patient_id). The add button picks a name
 * in ZhenduanSelectorActivity (request 9); a long press on a row offers to delete it.
 */
public class PatientZhenduanListActivity extends AppCompatActivity {
    /**
     * Stays 0 when the extra is missing, and nothing checks for this, so rows are then read and
     * inserted under patient id 0.
     */
    public long patientId = 0;
    public DiagnosisDao dao;
    /**
     * Every reload replaces this field with a new list; the long-press handler reads the field
     * when it runs, so it uses the list that matches the adapter's names.
     */
    public ArrayList<Diagnosis> items = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_zhenduan_list);
        dao = new DiagnosisDao(this);
        patientId = getIntent().getLongExtra("patient_id", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("诊断");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        FloatingActionButton addButton = findViewById(R.id.floatbtn_add);
        addButton.setOnClickListener(new OpenSelectorListener(this));

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PopupMenu popupMenu = new PopupMenu(PatientZhenduanListActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.zhenduan_item_menu, popupMenu.getMenu());
                // Position can index items directly because reloadItems adds the names to the
                // adapter in the same order as items.
                popupMenu.setOnMenuItemClickListener(new DeleteDiagnosisListener(PatientZhenduanListActivity.this, items.get(position)));
                popupMenu.show();
                return true;
            }
        });
        reloadItems();
    }

    public final void reloadItems() {
        items = dao.listByPatient(patientId);
        // The adapter is cleared first; without this, each reload would add the names again after
        // the old ones.
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i).name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择诊断返回：加入病人的诊断
        if (requestCode == 9 && resultCode == RESULT_OK) {
            Diagnosis diagnosis = new Diagnosis();
            diagnosis.patientId = patientId;
            // The picked text arrives in the "name" extra, and data is read only after RESULT_OK,
            // so a cancelled pick inserts nothing.
            diagnosis.name = data.getStringExtra("name");
            dao.insert(diagnosis);
            reloadItems();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, even though only home does anything.
        return true;
    }
}
