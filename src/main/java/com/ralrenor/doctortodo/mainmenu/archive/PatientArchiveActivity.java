/*
 * Lists archived patients read through PatientArchiveDao, showing either the recent set or a
 * single month chosen with a date picker, and keeps the toolbar subtitle in step with the range
 * and count. loadPatients swaps in a new list and notifies the inner adapter, which reads the
 * activity's patients field on every bind and count. Row taps come back through
 * PatientArchiveCallback to onItemClick, which opens PatientDataActivity with the id and an
 * archived flag. Long presses go to PatientArchiveLongClickListener with the adapter and row
 * position.
 */
package com.ralrenor.doctortodo.mainmenu.archive;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.todo.store.PatientArchiveDao;
import listener.PatientArchiveCallback;
import model.Archive;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.patient.PatientDataActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The archived patients (t_patient_archive): those archived in the last three months, or in a
 * month picked from the toolbar. A tap opens the read-only detail screen; a long press offers
 * restore or delete (PatientArchiveLongClickListener).
 */
public class PatientArchiveActivity extends AppCompatActivity implements PatientArchiveCallback {
    public Toolbar toolbar;
    public PatientArchiveDao archiveDao;
    /**
     * The list starts empty so the adapter can count rows before the first load.
     */
    public List<Archive> patients = new ArrayList<>();
    public PatientListAdapter adapter;
    // "yyyy-MM" of the shown month, or null for the last three months
    public String month = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_archive);
        archiveDao = new PatientArchiveDao(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("归档病人");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        adapter = new PatientListAdapter();
        // The adapter calls this listener directly on each row tap, so it is set before any rows
        // exist.
        adapter.listener = this;
        RecyclerView recyclerView = findViewById(R.id.re_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Loads the recent range on start, because month is still null.
        loadPatients();
    }

    public final void loadPatients() {
        // The field is replaced rather than changed in place, and the adapter reads the field
        // itself, so notifying is enough to refresh the rows.
        patients = month == null ? archiveDao.findRecentArchives() : archiveDao.findByArchiveMonth(month);
        // For example, a null month with 12 rows gives "最近三个月 共12人".
        toolbar.setSubtitle((month == null ? "最近三个月" : month) + " 共" + patients.size() + "人");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PatientDataActivity.class);
        // position is the row index captured when the row was bound.
        intent.putExtra("patient_id", patients.get(position).id);
        // The extra marks the opened record as an archived one.
        intent.putExtra("patient_archived", true);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.patient_archive_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.archive_recent) {
            month = null;
            loadPatients();
        } else if (itemId == R.id.archive_month) {
            // The picker opens on today's date.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months start at 0, so 1 is added. monthOfYear 0 becomes "01", the
                    // year is padded to four digits, and the day is dropped. Locale.US keeps the
                    // digits ASCII whatever the device language.
                    month = String.format(Locale.US, "%04d-%02d", year, monthOfYear + 1);
                    loadPatients();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        // Every item is reported as handled.
        return true;
    }

    /**
     * Rows of the archive list, in the patient list's row layout with the archive date shown.
     */
    public class PatientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set by the activity, and invoked on each row tap.
         */
        public PatientArchiveCallback listener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is not attached here (false), because RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_list_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Rows come from the activity's current patients list.
            Archive patient = patients.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.bed_and_name)).setText(patient.bed + " " + patient.name);
            ((TextView) view.findViewById(R.id.no)).setText(patient.no);
            ((TextView) view.findViewById(R.id.in_datetime)).setText(patient.inDatetime);
            ((TextView) view.findViewById(R.id.out_datetime)).setText(patient.outDatetime);
            ((TextView) view.findViewById(R.id.archive_datetime)).setText(patient.archiveDateTime);
            view.findViewById(R.id.todo_count_text).setVisibility(View.GONE);
            // The bi view shows only when the record's bi is not 0.
            view.findViewById(R.id.bi).setVisibility(patient.bi == 0 ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            // Each bind makes a fresh long-click listener holding this adapter and the row
            // position.
            view.setOnLongClickListener(new PatientArchiveLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // The count always matches the list that onBindViewHolder reads.
            return patients.size();
        }
    }
}
