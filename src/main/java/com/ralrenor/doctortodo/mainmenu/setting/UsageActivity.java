/*
 * Shows how much storage the app uses: the database, patient images, note images and two totals,
 * each in its own TextView. onCreate sets up the toolbar, DAOs and views and attaches the
 * clear-images and refresh-button listeners. It then starts a UsageStatsLoader on a new thread to
 * fill the views. collectImagePaths is static and gathers image file names through this activity's
 * DAOs; the loader calls it off the main thread.
 */
package com.ralrenor.doctortodo.mainmenu.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.DatabaseHelper;
import app.setting.listener.ClearCacheClickListener;
import app.setting.listener.ClearImagesClickListener;
import app.todo.store.PatientArchiveDao;
import app.todo.store.PatientDao;
import app.todo.store.PatientImgDao;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

import app.model.ItemRecord;
import app.model.Patient;

public class UsageActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * These DAOs and the TextViews below are public because UsageStatsLoader reads them directly
     * through this activity.
     */
    public DatabaseHelper databaseHelper;
    public PatientDao patientDao;
    public PatientArchiveDao archiveDao;
    public PatientImgDao imageDao;
    public TextView dbUsageView;
    public TextView patientImageUsageView;
    public TextView noteImageUsageView;
    public TextView totalImageUsageView;
    public TextView totalUsageView;
    public Button refreshButton;
    public static final int DEFAULT_FLAG = 0;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);

        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("存储用量");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        this.databaseHelper = new DatabaseHelper(this);
        this.patientDao = new PatientDao(this);
        this.archiveDao = new PatientArchiveDao(this);
        this.imageDao = new PatientImgDao(this);

        this.dbUsageView = findViewById(R.id.db_usage);
        this.patientImageUsageView = findViewById(R.id.patient_image_usage);
        this.noteImageUsageView = findViewById(R.id.note_image_usage);
        this.totalImageUsageView = findViewById(R.id.total_image_usage);
        this.totalUsageView = findViewById(R.id.total_usage);

        ImageButton btnClearAll = findViewById(R.id.btn_clear_all_patient_images);
        btnClearAll.setOnClickListener(new ClearImagesClickListener(this));
        this.refreshButton = findViewById(R.id.btn_refresh);
        this.refreshButton.setOnClickListener(new ClearCacheClickListener(this));

        // The views and DAOs above must be assigned before this line, because the loader thread
        // reads them. The sizes are computed off the main thread and posted back.
        new Thread(new UsageStatsLoader(this)).start();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
            finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key finishes the activity, since repeats have a
        // repeat count above zero. False is returned for every key, so the event counts as
        // unhandled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == DEFAULT_FLAG) {
            finish();

        }
        return false;
    }
    // 收集在院患者与归档患者的全部图片路径
    public static ArrayList<String> collectImagePaths(UsageActivity activity){
        ArrayList<String> files = new ArrayList<String>();
        // Patients with status 0 are read through PatientDao, and each one's image records are
        // listed by id. Only the fileName of each record is kept.
        ArrayList<Patient> patients = activity.patientDao.listByStatus(0);
        for(int i =0;i<patients.size();i+=1)
        {
            ArrayList<ItemRecord> imgs = activity.imageDao.listByPatient(patients.get(i).id);
            for(int k =0;k<imgs.size();k+=1)
            {
                files.add(imgs.get(k).fileName);
            }
        }

        SQLiteDatabase db = activity.archiveDao.getReadableDatabase();
        ArrayList<Long> archIds = new ArrayList<>();
        // Archived ids come from a raw query on the t_patient_archive table and are read as longs
        // from column 0.
        String SQL_SELECT_ARCH_IDS = String.format("SELECT id FROM %s","t_patient_archive");
        Cursor cursor = db.rawQuery(SQL_SELECT_ARCH_IDS,null);
        if (cursor != null)
        {
            // moveToFirst returns false on an empty result, so no ids are added and the loop below
            // does nothing.
            if (cursor.moveToFirst())
            {
                do {
                    archIds.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        // Images of archived patients are listed with the same DAO by archive id. Names are
        // appended without removing duplicates, so a file listed in both groups is counted twice
        // by the loader.
        for(int i = 0;i<archIds.size();i+=1)
        {
            ArrayList<ItemRecord> imgs = activity.imageDao.listByPatient(archIds.get(i));
            for(int k=0;k<imgs.size();k+=1){
                files.add(imgs.get(k).fileName);
            }
        }
        return files;
    }
}
