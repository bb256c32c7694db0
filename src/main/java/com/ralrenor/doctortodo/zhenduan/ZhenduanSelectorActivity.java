package com.ralrenor.doctortodo.zhenduan;

import android.os.Bundle;
import android.widget.EditText;

import app.ui.listener.SelectorConfirmListener;
import app.todo.model.DiagnosisName;
import app.todo.store.DiagnosisNameDao;

import com.ralrenor.doctortodo.NameSelectorActivity;

import java.util.ArrayList;

/**
 * Picks or types a diagnosis. The list holds the most used t_zhenduan names containing the typed
 * text; a tap copies one into the box, and OK (SelectorConfirmListener) counts it and returns it
 * as "name".
 */
public class ZhenduanSelectorActivity extends NameSelectorActivity {
    public EditText searchBox;
    public DiagnosisNameDao dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new DiagnosisNameDao(this);
        searchBox = setUpSelector("选择诊断", new SelectorConfirmListener(this));
    }

    // 按使用次数列出包含输入文字的诊断
    @Override
    public final void search(String criteria) {
        ArrayList<DiagnosisName> diagnoses = dao.search(200, criteria);
        adapter.clear();
        for (int i = 0; i < diagnoses.size(); i++) {
            adapter.add(diagnoses.get(i).name);
        }
    }
}
