/*
 * Keeps one list of RecordItem objects that the activity and GalnelioAdapter share. The activity
 * fills the list from GalnelioDao and sets each item's selectMode and checked flags, and the
 * adapter draws the cards from it. The adapter gets this activity as its host, which is a
 * GalnelioListener. The three menu items exist only after onCreateOptionsMenu, so
 * onSelectionChanged, refreshSelectionMenu and onActivityResult check them for null first.
 * Deleting goes from the delete item through DeleteSelectedHandler to MultiDeleteListener, which
 * also receives the manage item.
 */
package com.ralrenor.doctortodo.tool.galnelio;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.galnelio.CancelClickListener;
import app.galnelio.GalnelioAdapter;
import app.galnelio.GalnelioListener;
import app.galnelio.MultiDeleteListener;
import app.model.RecordItem;
import app.todo.store.GalnelioDao;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 病史采集便签 list: the notes as cards, newest first. "新建" opens an empty note, a card opens its
 * note (request 18); the list reloads on return. "管理" turns on the cards' check boxes, with
 * select-all and delete of the checked notes.
 */
public class GalnelioListActivity extends AppCompatActivity implements GalnelioListener {
    public GalnelioDao recordDao;
    /**
     * This is the same list object that adapter.items holds, so whenever it is replaced,
     * adapter.items must be set again or the cards show the old list.
     */
    public List<RecordItem> items;
    public GalnelioAdapter adapter;
    /**
     * Stays null until onCreateOptionsMenu; setSelectMode uses all three items without null
     * checks, so it must not run before the menu exists.
     */
    public MenuItem manageMenuItem;
    public MenuItem selectAllMenuItem;
    public MenuItem deleteMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galnelio_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("病史采集便签");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recordDao = new GalnelioDao(this);
        items = recordDao.listAll();
        adapter = new GalnelioAdapter();
        adapter.items = items;
        adapter.host = this;
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.galnelio_list_menu, menu);
        manageMenuItem = menu.findItem(R.id.menuitem_manage);
        selectAllMenuItem = menu.findItem(R.id.menuitem_select_all);
        deleteMenuItem = menu.findItem(R.id.menuitem_delete_selected);
        // These two items stay hidden outside manage mode, and their visibility is the only record
        // of which mode is on.
        selectAllMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        deleteMenuItem.setOnMenuItemClickListener(new DeleteSelectedHandler());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menuitem_add) {
            Intent intent = new Intent(this, GalnelioActivity.class);
            intent.putExtra("create_mode", true);
            startActivityForResult(intent, 18);
        } else if (id == R.id.menuitem_manage) {
            // The manage item toggles the mode: a visible select-all item means manage mode is on,
            // so the tap passes false and leaves it.
            setSelectMode(!selectAllMenuItem.isVisible());
        } else if (id == R.id.menuitem_select_all) {
            // If every card is ticked the tap clears them all, otherwise it ticks them all; for
            // example, with 2 of 3 ticked, allChecked is false and all three become checked.
            boolean all = allChecked();
            for (RecordItem record : items) {
                record.checked = !all;
            }
            adapter.notifyDataSetChanged();
            onSelectionChanged();
            refreshSelectionMenu();
        }
        return true;
    }

    /** Shows or hides the cards' check boxes, with the select-all and delete items; every tick is cleared. */
    public void setSelectMode(boolean on) {
        for (RecordItem record : items) {
            record.selectMode = on;
            record.checked = false;
        }
        adapter.notifyDataSetChanged();
        selectAllMenuItem.setVisible(on);
        deleteMenuItem.setVisible(on);
        manageMenuItem.setTitle(on ? "完成" : "管理");
        // Because every tick was just cleared, delete ends up disabled and select-all ends up
        // titled "全选", whether there are cards or not.
        onSelectionChanged();
        refreshSelectionMenu();
    }

    /**
     * Gives false for an empty list, so select-all keeps its "全选" title when there are no cards.
     */
    public boolean allChecked() {
        for (RecordItem record : items) {
            if (!record.checked) return false;
        }
        return !items.isEmpty();
    }

    /** Delete is offered only while a card is ticked. */
    @Override
    public void onSelectionChanged() {
        boolean any = false;
        for (RecordItem record : items) {
            any |= record.checked;
        }
        if (deleteMenuItem != null) deleteMenuItem.setEnabled(any);
    }

    /** Select-all turns into "全不选" while every card is ticked. */
    @Override
    public void refreshSelectionMenu() {
        if (selectAllMenuItem != null) selectAllMenuItem.setTitle(allChecked() ? "全不选" : "全选");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The note screen always answers RESULT_CANCELED, so the list reloads whatever the code.
        if (requestCode == 18) {
            // A fresh list replaces the old one, so the adapter's reference is set again; manage
            // mode is left only when the menu already exists, since setSelectMode uses the menu
            // items directly.
            items = recordDao.listAll();
            adapter.items = items;
            adapter.notifyDataSetChanged();
            if (manageMenuItem != null) setSelectMode(false);
        }
    }

    /** The delete item: asks, then MultiDeleteListener deletes the ticked notes. */
    public class DeleteSelectedHandler implements MenuItem.OnMenuItemClickListener {
        /**
         * Gives whatever holds this handler, such as the MultiDeleteListener built below, a way to
         * reach the list activity.
         */
        public GalnelioListActivity getActivity() {
            return GalnelioListActivity.this;
        }

        @Override
        public boolean onMenuItemClick(@NonNull MenuItem item) {
            // The ids are collected once, before the dialog opens, and the same list gives the
            // count in the message and the rows MultiDeleteListener receives.
            List<Long> ids = new ArrayList<>();
            for (RecordItem record : items) {
                if (record.checked) ids.add(record.id);
            }
            new AlertDialog.Builder(GalnelioListActivity.this).setTitle("提示").setMessage("是否要删除选中的" + ids.size() + "条病史便签？")
                    .setPositiveButton("确定", new MultiDeleteListener(this, ids, manageMenuItem))
                    .setNegativeButton("取消", CancelClickListener.INSTANCE).create().show();
            return true;
        }
    }
}
