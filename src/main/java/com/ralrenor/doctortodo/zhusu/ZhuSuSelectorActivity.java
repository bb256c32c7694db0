package com.ralrenor.doctortodo.zhusu;

import android.os.Bundle;
import android.widget.EditText;

import app.note.listeners.HeadingOrZhuSuSaveClickListener;
import app.todo.model.Complaint;
import app.todo.store.ComplaintDao;

import com.ralrenor.doctortodo.NameSelectorActivity;

import java.util.ArrayList;

/**
 * Picks or types a chief complaint. The list holds the most used t_zhusu names containing the
 * typed text; a tap copies one into the box, and OK (HeadingOrZhuSuSaveClickListener) counts it
 * and returns it as "zhusu".
 */
public class ZhuSuSelectorActivity extends NameSelectorActivity {
    public EditText zhusuEdit;
    public ComplaintDao complaintDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        complaintDao = new ComplaintDao(this);
        zhusuEdit = setUpSelector("选择主诉", new HeadingOrZhuSuSaveClickListener(this, 1));
    }

    // 按使用次数列出包含输入文字的主诉
    @Override
    public final void search(String criteria) {
        ArrayList<Complaint> complaints = complaintDao.search(200, criteria);
        adapter.clear();
        for (int i = 0; i < complaints.size(); i++) {
            adapter.add(complaints.get(i).name);
        }
    }
}
