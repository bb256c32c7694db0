/*
 * Loads the patient given by the patient_id extra and shows bed and name in the toolbar subtitle
 * and the memo in an edit box. When the user leaves by the back key or the up button, the text is
 * written back through PatientDao before the activity finishes.
 */
package com.ralrenor.doctortodo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.model.Patient;
import app.todo.store.PatientDao;

/**
 * Edits a patient's case summary (t_patient.memo). Back and up save it and return
 * RESULT_CANCELED, on which PatientDataActivity (request 3) reloads the memo.
 */
public class MemoActivity extends AppCompatActivity {
    public Patient patient;
    public PatientDao patientDao;
    public EditText memoEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);
        patientDao = new PatientDao(this);
        // A missing extra reads as id 0.
        patient = patientDao.findById(getIntent().getLongExtra("patient_id", 0));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("病例摘要");
        toolbar.setSubtitle(patient.bed + " " + patient.name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        memoEdit = findViewById(R.id.edittext);
        memoEdit.setText(patient.memo);
    }

    //DB - 保存病例摘要
    public final void saveMemo() {
        Intent intent = getIntent();
        // The text of the box replaces the memo as it is, so an empty box saves an empty memo.
        patient.memo = memoEdit.getText().toString();
        patientDao.update(patient);
        // The result is RESULT_CANCELED even after a successful save, and the launch intent is
        // returned as data. setResult must come before finish to reach the caller.
        setResult(RESULT_CANCELED, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Saving comes before finish so the update and the result are in place before the
            // screen closes. Returning true keeps the default back handling from running a second
            // time.
            saveMemo();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveMemo();
            finish();
        }
        // Every item is reported as handled, so no item reaches the superclass.
        return true;
    }
}
