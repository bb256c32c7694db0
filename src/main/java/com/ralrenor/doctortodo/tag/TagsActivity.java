/*
 * Shows and edits the tags of one patient. onCreate reads the patient from the archived or active
 * store according to the patient_archived extra. It loads that patient's rows from t_patient_tag,
 * ordered by order_idx, into patientTags and adds one chip per row to a FlowLayout. Adding goes
 * through TagAddClickListener and comes back in onActivityResult with request code 6, where the
 * picked tag is stored and shown unless the patient already has it. A manage mode shows a checkbox
 * on each chip and removes the checked ones after a confirmation dialog. Archived patients get
 * neither the add button nor the menu.
 */
package com.ralrenor.doctortodo.tag;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import listeners.TagAddClickListener;
import listeners.TagDeleteListener;
import app.model.Patient;
import app.model.PatientTag;
import app.model.Tag;
import app.todo.store.PatientArchiveDao;
import app.todo.store.PatientDao;
import app.todo.store.PatientTagDao;
import app.todo.store.TagDao;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

//病人标签管理
public class TagsActivity extends AppCompatActivity {

    /**
     * Used as the patient id when the intent carries no patient_id.
     */
    public static final int DEFAULT_VALUE = 0;

    public Toolbar toolbar;
    public MenuItem manageMenuItem;
    public MenuItem deleteMenuItem;
    /**
     * While true, every chip shows a checkbox, and a tap on the chip toggles it.
     */
    public boolean manageMode = false;

    /**
     * Id of the patient whose tags are shown, read from the launching intent.
     */
    public long patientId = 0;
    /**
     * When true, the patient is read from the archive store, and the screen offers no add button
     * and no menu.
     */
    public boolean archived=false;
    public PatientDao patientDao;
    public PatientArchiveDao archivedPatientDao;
    public PatientTagDao patientTagDao;
    public TagDao tagDbHelper;
    public LinearLayout emptyView;
    public FlowLayout tagFlowLayout;
    public FloatingActionButton addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        patientDao = new PatientDao(this);
        archivedPatientDao = new PatientArchiveDao(this);
        tagDbHelper = new TagDao(this);
        patientTagDao = new PatientTagDao (this);

        Intent intent = getIntent();
        patientId = intent.getLongExtra("patient_id", DEFAULT_VALUE);
        archived = intent.getBooleanExtra("patient_archived", false);
        toolbar = findViewById(R.id.toolbar);

        Patient patient;
        // The archived flag decides which store holds the patient with this id.
        if (archived) {
            patient = archivedPatientDao.findById(patientId);
        } else {
            patient = patientDao.findById(patientId);
        }
        toolbar.setTitle("标签");
        toolbar.setSubtitle(patient.name+" "+patient.no);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true); //设置应用启动图标可按下

        tagFlowLayout = findViewById(R.id.flowlayout);

        addButton = findViewById(R.id.floatbtn_add);
        // Adding is only offered for patients who are not archived.
        if (!archived) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new TagAddClickListener(this));
        } else {
            addButton.setVisibility(View.GONE);
        }

        emptyView = findViewById(R.id.ii_nodata);

        //读取病人的标签, 按顺序排列
        SQLiteDatabase db = patientTagDao.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=? ORDER BY %s ASC", "t_patient_tag", "patient_id",
                "order_idx");
        ArrayList<PatientTag> tags = new ArrayList<>();
        // The patient id is bound as a query argument instead of being formatted into the SQL.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(patientId)});
        if (cursor.moveToFirst()) {
            do {
                PatientTag patientTag = new PatientTag();
                // Columns are looked up by name, so getColumnIndexOrThrow throws if the table
                // lacks one of them.
                patientTag.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                patientTag.patientId = cursor.getLong(cursor.getColumnIndexOrThrow("patient_id"));
                patientTag.tagId = cursor.getLong(cursor.getColumnIndexOrThrow("tag_id"));
                patientTag.orderIdx = cursor.getInt(cursor.getColumnIndexOrThrow("order_idx"));
                tags.add(patientTag);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Chips are added in list order; a row whose tag name cannot be found is skipped in the
        // layout but stays in patientTags.
        patientTags = tags;
        for (int i=0; i< patientTags.size(); i++) {
            PatientTag patientTag = patientTags.get(i);
            addTagView(patientTag);
        }
        //无数据时显示空白视图
        updateEmptyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();

        }  else if (itemId == R.id.tags_manager) {
            setManageMode(!manageMode);
        } else if (itemId == R.id.tags_delete_selected) {
            // Outside manage mode no checkboxes are shown, so the delete action is ignored.
            if (!manageMode) {
                return true;
            }
            ArrayList<View> deleteViews = new ArrayList<>();
            int deleteCount = 0;
            // Collects the chips whose checkbox is ticked. The count goes into the dialog text,
            // and the views go to TagDeleteListener, which runs only when the user confirms.
            int cnt=tagFlowLayout.getChildCount();
            for (int i=0; i<cnt; i++) {
                View view = tagFlowLayout.getChildAt(i);
                CheckBox checkBox = view.findViewById(R.id.tag_checkbox);
                if (checkBox.isChecked()) {
                    deleteCount = deleteCount+1;
                    deleteViews.add(view);
                }
            }
            //弹出删除确认框
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(String.format( "确定要删除 %d 个标签?",deleteCount));
            builder.setPositiveButton("确定", new TagDeleteListener(this,deleteViews));
            builder.setNegativeButton("取消", null);
            builder.show();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the tag picker result; any other code just goes on to the superclass.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                long tagId= data.getLongExtra("tag_id", -1);
                // A missing tag_id reads as -1 and is skipped, and so is an id with no matching
                // tag.
                if (tagId > 0) {
                    Tag tag=tagDbHelper.findById(tagId);
                    if (tag != null) {
                        boolean exists = false;
                        // Scans the patient's tags for the same tag id, so a tag is never attached
                        // twice; a match shows a toast instead.
                        for (int i=0; i<patientTags.size(); i++) {
                            PatientTag patientTag = patientTags.get(i);
                            if (patientTag.tagId != tag.id) {
                                continue;
                            }
                            exists = true;
                            break;
                        }
                        if (!exists) {
                            PatientTag patientTag = new PatientTag();
                            patientTag.patientId = patientId;
                            patientTag.tagId = tag.id;
                            // New tags go last: with three tags already listed, orderIdx is 3.
                            patientTag.orderIdx = patientTags.size();

                            // Added to the list only once it is saved, so a failed insert can be
                            // retried.
                            long id = patientTagDao.insert(patientTag);
                            if (id>0) {
                                patientTags.add(patientTag);
                                // The row id returned by the insert is set before the chip is
                                // built, so the PatientTag attached to the chip carries the saved
                                // id.
                                patientTag.id = id;
                                addTagView(patientTag);
                            }
                        } else {
                            Toast.makeText(this, "标签已存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The patient's tag rows in order_idx order. They are filled in onCreate, appended to when a
     * tag is added here, and used for the duplicate check.
     */
    public ArrayList<PatientTag> patientTags;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Archived patients get no menu, so manageMenuItem and deleteMenuItem stay null and manage
        // mode cannot be entered from the toolbar.
        if (!archived) {
            getMenuInflater().inflate(R.menu.tags_toolbar_menu, menu);
            manageMenuItem = menu.findItem(R.id.tags_manager);
            deleteMenuItem = menu.findItem(R.id.tags_delete_selected);
        }
        return true;
    }

    /**
     * Builds one chip for a PatientTag, with a checkbox for manage mode and the tag's name looked
     * up by tagId. The PatientTag is attached to the view with setTag, and the empty view is
     * refreshed after each call.
     */
    public final void addTagView(PatientTag tag) {
        LayoutInflater layoutInflater = getLayoutInflater();
        int pos = tagFlowLayout.getChildCount();
        View tagItemView = layoutInflater.inflate(R.layout.tag_item,null );

        //单击选定Checkbox
        CheckBox checkBox= tagItemView.findViewById(R.id.tag_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //是否可以点删除按钮
                deleteMenuItem.setEnabled(false);
                int cnt=tagFlowLayout.getChildCount();
                for (int i=0; i<cnt; i++) {
                    View view = tagFlowLayout.getChildAt(i);
                    CheckBox cBox = view.findViewById(R.id.tag_checkbox);
                    if (cBox.isChecked()) {
                        deleteMenuItem.setEnabled(true);
                    }
                }
            }
        });
        TextView tagView = tagItemView.findViewById(R.id.tag_textview);
        //读取Tag对象获得名
        Tag tagInfo = tagDbHelper.findById(tag.tagId);
        if (tagInfo != null) {
            tagView.setText(tagInfo.name);
            tagItemView.setTag(tag);
            tagItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false means the long press is not consumed.
                    return false;
                }
            });
            tagFlowLayout.addView(tagItemView);
        } else {
            // If the tag row no longer exists, no chip is added, and the toast shows the
            // PatientTag id.
            Toast.makeText(this, "未找到病人Tag:"+tag.id, Toast.LENGTH_SHORT).show();
        }

        //无数据时显示空白视图
        updateEmptyView();

    }

    /**
     * 切换管理模式
     */
    public final void setManageMode(boolean mode) {
        // Manage mode shows the delete action disabled and hides the add button; leaving it
        // restores both and relabels the manage item. The null checks cover a menu that has not
        // been created.
        manageMode = mode;
        if (manageMode) {//切换显示checkbox
            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(true);
                deleteMenuItem.setEnabled(false);
            }
            if (manageMenuItem != null) {
                manageMenuItem.setTitle("取消");
            }
            addButton.setVisibility(View.INVISIBLE);
        } else {
            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(false);
            }
            if (manageMenuItem != null) {
                manageMenuItem.setTitle("管理");
            }
            addButton.setVisibility(View.VISIBLE);
        }
        //更新checkbox
        int cnt = tagFlowLayout.getChildCount();
        for (int i=0; i<cnt; i++) {
            View view = tagFlowLayout.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.tag_checkbox);
            if (manageMode) {
                checkBox.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores a click that lands after manage mode has been switched off.
                        if (!manageMode) {
                            return;
                        }
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * 更新空白视图
     */
    public final void updateEmptyView() {
        // The empty view depends on the chip count, not on patientTags, so a patient whose tags
        // all failed the name lookup is shown as having none.
        emptyView.setVisibility(tagFlowLayout.getChildCount() >0? View.GONE : View.VISIBLE);
    }

}
