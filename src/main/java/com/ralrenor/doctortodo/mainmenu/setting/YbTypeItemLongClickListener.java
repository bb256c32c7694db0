/*
 * On a long press, shows a popup menu anchored to the pressed row. The row's entry is read from
 * items at the bound position, and menu choices go to YbTypeMenuListener along with the activity
 * and that entry.
 */
package com.ralrenor.doctortodo.mainmenu.setting;

import android.view.View;
import android.widget.PopupMenu;

import app.setting.listener.YbTypeMenuListener;

import com.ralrenor.doctortodo.R;

import java.util.Objects;

import app.todo.model.ColorType;

public class YbTypeItemLongClickListener implements View.OnLongClickListener {
    public final SettingYbTypeActivity.YbTypeAdapter adapter;
    public final int position;

    public YbTypeItemLongClickListener(SettingYbTypeActivity.YbTypeAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        SettingYbTypeActivity activity = this.adapter.callback;
        ColorType e = adapter.items.get(this.position);
        // Throws NullPointerException if the adapter has no callback, before the menu is built.
        Objects.requireNonNull(activity);
        PopupMenu pm = new PopupMenu(activity, v);
        pm.getMenuInflater().inflate(R.menu.ybtype_longclick_menu, pm.getMenu());
        pm.setOnMenuItemClickListener(new YbTypeMenuListener(activity,e));
        pm.show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
