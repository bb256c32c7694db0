/*
 * Lists the stored color types in a RecyclerView and lets the user add or edit one in a dialog
 * that pairs a name with one of eight preset colors. refreshList reloads every row from
 * ColorTypeDao into the adapter. onCreate wires the adapter, divider and floating add button, then
 * fills the list. Tapping a row opens showEditDialog for that entry, a long press opens a popup
 * menu, and saving writes through the DAO and refreshes the list. selectedIndex is shared state:
 * swatch taps set it and the save button reads it.
 */
package com.ralrenor.doctortodo.mainmenu.setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.setting.listener.AddYbTypeListener;
import app.todo.store.ColorTypeDao;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.List;

import app.todo.model.ColorType;

public class SettingYbTypeActivity extends AppCompatActivity {

    public ColorTypeDao ybTypeDao;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public YbTypeAdapter adapter;
    public static final int DEFAULT_SELECTED = 0;
    /**
     * Eight hex strings whose order matches the swatches c1 to c8 in the dialog. selectedIndex is
     * an index into this array, and the string at that index is what gets saved as a type's color.
     */
    public String[] colors = new String[]{"#ff0000","#0000ff","#009933","#8B4500","#ff00cc","#9900ff","#ff9900","#000000"};
    /**
     * Index into colors of the swatch chosen in the open dialog. It lives on the activity, so each
     * dialog resets it before use.
     */
    public int selectedIndex = 0;
    /**
     * Replaces the adapter's whole list with a fresh findAll result and redraws every row, which
     * also rebinds the row listeners with current positions.
     */
    public void refreshList(){
        ArrayList<ColorType> list = this.ybTypeDao.findAll();
        this.adapter.items = list;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_yb_type);
        this.ybTypeDao = new ColorTypeDao(this);

        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("医保类型");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        this.adapter = new YbTypeAdapter();
        // The item click and long-press listeners open their dialog and menu on this callback,
        // so it must be this activity.
        this.adapter.callback = this;
        this.recyclerView = findViewById(R.id.re_view);

        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addItemDecoration(new DividerDecoration());


        FloatingActionButton fb = findViewById(R.id.floatbtn_add);
        fb.setOnClickListener(new AddYbTypeListener(this));

        // Runs before onCreate returns, so adapter.items is set before the RecyclerView first lays
        // out and calls getItemCount.
        refreshList();
    }

    /**
     * Gives each row 5 px on the left and right and a top gap of the dividerHeight dimension in
     * whole pixels, leaving that gap between consecutive rows.
     */
    public  class DividerDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(5,getResources().getDimensionPixelOffset(R.dimen.dividerHeight),5,0);
        }
    }

    /**
     * Shows a modal dialog for one color type. With isAdd true it starts empty with the first
     * swatch chosen and inserts on save. Otherwise it loads ybType's name and color and updates
     * the row with ybType's id; ybType is only read in that case.
     */
    public final void showEditDialog(boolean isAdd, ColorType ybType)
    {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.layout_alert_ybtype, null);

        EditText edittext = dialogView.findViewById(R.id.edittext);

        RelativeLayout c1 = dialogView.findViewById(R.id.c1);
        RelativeLayout c2 = dialogView.findViewById(R.id.c2);
        RelativeLayout c3 = dialogView.findViewById(R.id.c3);
        RelativeLayout c4 = dialogView.findViewById(R.id.c4);
        RelativeLayout c5 = dialogView.findViewById(R.id.c5);
        RelativeLayout c6 = dialogView.findViewById(R.id.c6);
        RelativeLayout c7 = dialogView.findViewById(R.id.c7);
        RelativeLayout c8 = dialogView.findViewById(R.id.c8);

        View v1 = c1.findViewById(R.id.coloritem_view);
        View v2 = c2.findViewById(R.id.coloritem_view);
        View v3 = c3.findViewById(R.id.coloritem_view);
        View v4 = c4.findViewById(R.id.coloritem_view);
        View v5 = c5.findViewById(R.id.coloritem_view);
        View v6 = c6.findViewById(R.id.coloritem_view);
        View v7 = c7.findViewById(R.id.coloritem_view);
        View v8 = c8.findViewById(R.id.coloritem_view);

        // Swatches and check marks sit in parallel arrays, so index i always means the same
        // swatch, the same mark and colors[i].
        View[] views = new View[]{v1,v2,v3,v4,v5,v6,v7,v8};

        ImageView d1 = c1.findViewById(R.id.duihao);
        ImageView d2 = c2.findViewById(R.id.duihao);
        ImageView d3 = c3.findViewById(R.id.duihao);
        ImageView d4 = c4.findViewById(R.id.duihao);
        ImageView d5 = c5.findViewById(R.id.duihao);
        ImageView d6 = c6.findViewById(R.id.duihao);
        ImageView d7 = c7.findViewById(R.id.duihao);
        ImageView d8 = c8.findViewById(R.id.duihao);
        ImageView[] marks = new ImageView[]{d1,d2,d3,d4,d5,d6,d7,d8};

        // Reads the tapped swatch's index from its tag and shows only that swatch's mark. For
        // example, a tap on the third swatch sets selectedIndex to 2, shows marks[2] and hides the
        // other seven.
        colorClickListener = (View v) ->{
            selectedIndex = (int) v.getTag();
            for(int i = 0; i< views.length;i++)
            {
                if(i == selectedIndex){
                   marks[i].setVisibility(View.VISIBLE);
                }else{
                   marks[i].setVisibility(View.GONE);
                }
            }
        };

        for(int i = 0; i< views.length;i+=1)
        {

            views[i].setOnClickListener(this.colorClickListener);
            views[i].setBackgroundColor(Color.parseColor(this.colors[i]));
            views[i].setTag(i);
            marks[i].setVisibility(View.GONE);
        }
        if(!isAdd)
        {
            edittext.setText(ybType.name);
            int index = -1;
            // Finds the stored color string by exact, case-sensitive match, so a value that
            // differs only in letter case counts as not found.
            for(int i = 0;i<this.colors.length;i+=1)
            {
                if(this.colors[i].equals(ybType.color))
                {
                    index = i;
                    break;
                }
            }
            // When the stored color is not in the list, the selection falls back to index 0 with a
            // toast but no mark is shown, so saving without tapping a swatch stores colors[0].
            if(index == -1){
                this.selectedIndex = 0;
                Toast.makeText(this,"未找到颜色:"+ybType.color,Toast.LENGTH_SHORT).show();
            }else
            {
                this.selectedIndex = index;
                marks[index].setVisibility(View.VISIBLE);
            }
        }else
        {
            this.selectedIndex = DEFAULT_SELECTED;
            marks[this.selectedIndex].setVisibility(View.VISIBLE);
        }

        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener((View v) ->{
            dialog.dismiss();
        });
        Button btnSave = dialogView.findViewById(R.id.btn_save);

        btnSave.setOnClickListener((View v) ->{
            // 保存数据,如果成功则关闭窗口
            String name = edittext.getText().toString();
            // Only an empty name is rejected; a name made of spaces passes. On rejection the
            // dialog stays open.
            if(name == null || name.isEmpty())
            {
                Toast.makeText(this,"名称不能为空",Toast.LENGTH_SHORT).show();
            }else
            {
                if(isAdd){
                    ColorType newType = new ColorType();
                    newType.name = name;
                    newType.color = this.colors[this.selectedIndex];
                    newType.id = (int) this.ybTypeDao.insert(newType);
                }else
                {
                    // A fresh object carries ybType's id with the edited name and color, so update
                    // targets the existing row while ybType itself is left unchanged.
                    ColorType newType = new ColorType();
                    newType.id = ybType.id;
                    newType.name = name;
                    newType.color = this.colors[this.selectedIndex];
                    this.ybTypeDao.update(newType);
                }
                refreshList();
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        // Outside taps are ignored, so the buttons close the dialog: Cancel always does, and Save
        // does only after a non-empty name.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Replaced on every showEditDialog call. Each version captures the swatch and mark arrays of
     * the dialog that created it.
     */
    public View.OnClickListener colorClickListener;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
            finish();
        return true;
    }

    public class  YbTypeViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public View colorView;

        public YbTypeViewHolder(@NonNull View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            colorView = itemView.findViewById(R.id.color);
        }
    }


    /**
     * Holds the rows shown and the activity that the row listeners call back into. items stays
     * null until refreshList assigns it, and getItemCount would throw before that.
     */
    public class YbTypeAdapter extends  RecyclerView.Adapter implements View.OnClickListener {
        public List<ColorType> items;
        public SettingYbTypeActivity callback;
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ybtype_list_item,parent,false);
            return  new YbTypeViewHolder(v);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position)
        {
            YbTypeViewHolder vh = (YbTypeViewHolder) holder;
            ColorType e = this.items.get(position);
            vh.nameView.setText(e.name);
            vh.colorView.setBackgroundColor(Color.parseColor(e.color));
            // Each row gets new listeners that capture its bind-time position and look the entry
            // up in items when fired. notifyDataSetChanged in refreshList rebinds every row, which
            // keeps those positions in step with items.
            vh.itemView.setOnClickListener(new YbTypeItemClickListener(this, position));
            vh.itemView.setOnLongClickListener(new YbTypeItemLongClickListener(this, position));
        }

        @Override
        public int getItemCount()
        {
            return this.items.size();
        }

        @Override
        public void onClick(View v)
        {

        }
    }

}
