/*
 * Static helpers shared by the patient tests: they build Home, run the main looper, follow the
 * activity a click started, hand results back, lay RecyclerView rows out, and read or write the
 * app database and photo files directly. The UI helpers call idle() before and after their step,
 * so work the app queued on the main looper has run before anything is asserted. Each database
 * helper opens a new DatabaseHelper and closes it, so it reads what the screens have already
 * written.
 */
package com.ralrenor.doctortodo.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.database.DatabaseHelper;
import app.listeners.AppUtils;
import app.model.ItemRecord;
import app.model.Patient;
import app.todo.store.PatientImgDao;
import app.todo.store.PatientDao;

/** Test helper: Home with the guide already played, and the step from one screen to the next. */
public final class PatientJobs {
    public static HomeActivity home() {
        // The guide flag is written with commit rather than apply, so it is stored before Home is
        // built and Home starts with the guide marked as played.
        RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE).edit()
                .putBoolean("bPlayedGuild_patient", true).commit();
        // visible() attaches the window, so views are laid out and clicks reach them.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        idle();
        return home;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the last click started for a result, built and shown; request code checked unless -1 (a fragment's). */
    public static <T extends Activity> T next(Activity from, Class<T> cls, int requestCode) {
        idle();
        // Takes the oldest start-for-result that has not been read yet, so each call uses up one;
        // a start left unread from an earlier step would be returned here instead.
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), i.intent.getComponent().getClassName());
        if (requestCode >= 0) assertEquals(requestCode, i.requestCode);
        T next = Robolectric.buildActivity(cls, i.intent).setup().visible().get();
        idle();
        return next;
    }

    /** Hands a finished activity's result back to the screen that started it. */
    public static void back(Activity from, Activity to) {
        idle();
        ShadowActivity s = shadowOf(from);
        // receiveResult finds the request code from the intent that started from, so from must
        // have been built by next() on to.
        shadowOf(to).receiveResult(from.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** The back key, down and up, as the device sends it. */
    public static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static View row(RecyclerView list, int position) {
        // RecyclerView binds no holders until it is measured and laid out; a position outside the
        // 4000 px height has no holder, and the itemView call then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static AlertDialog dialog() {
        // The cast fails if the latest dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static Patient patient(String bed, String name, int status, String inDatetime) {
        Patient p = new Patient();
        p.bed = bed;
        p.name = name;
        p.status = status;
        p.inDatetime = inDatetime;
        // insert returns the new row id, which is stored on p so tests can query by p.id.
        p.id = new PatientDao(RuntimeEnvironment.getApplication()).insert(p);
        return p;
    }

    /** A photo of the patient as the camera leaves it: a small JPEG in PatientImages and its row. */
    public static File photo(long patientId) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The name starts with the patient id, and a random UUID keeps two photos of one patient
        // apart.
        File file = new File(AppUtils.getPatientImagesDir(context), patientId + "-" + UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 JPEG at quality 80: the pixels do not matter, only that a real image file
            // exists.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ItemRecord img = new ItemRecord();
        img.patientId = patientId;
        img.fileName = file.getAbsolutePath();
        new PatientImgDao(context).insert(img);
        return file;
    }

    /**
     * Returns column 0 of each row as a string, with args bound to the ? marks in order; a query
     * that matches nothing gives an empty list.
     */
    public static List<String> rows(String sql, String... args) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return rows;
    }

    public static void exec(String sql, Object... args) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Each ? takes the next argument.
        db.execSQL(sql, args);
        db.close();
    }
}
