/*
 * Opens the activity's edit dialog for the tapped row, reading the entry from the adapter's
 * current items at the position captured when the row was bound.
 */
package com.ralrenor.doctortodo.mainmenu.setting;

import android.view.View;


import app.todo.model.ColorType;

public class YbTypeItemClickListener implements View.OnClickListener {
    public final SettingYbTypeActivity.YbTypeAdapter adapter;
    public final int position;

    public YbTypeItemClickListener(SettingYbTypeActivity.YbTypeAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        SettingYbTypeActivity activity = this.adapter.callback;
        ColorType e = adapter.items.get(this.position);
        activity.showEditDialog(false,e);
    }
}
