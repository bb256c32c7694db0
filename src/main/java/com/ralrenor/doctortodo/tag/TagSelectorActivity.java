/*
 * Screen for picking a tag by name. onCreate loads up to 200 tags from the t_tag table, most used
 * first, into a vertical RecyclerView. Tapping a row copies its name into the edit box, and the OK
 * button hands confirmation to TagConfirmClickListener, which receives this activity. The adapter
 * reads its rows from the public items list and reaches its owning activity through
 * selectListener, which onCreate sets before any rows are loaded.
 */
package com.ralrenor.doctortodo.tag;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.TagConfirmClickListener;
import listeners.TagSelectListener;
import app.model.Tag;
import app.todo.store.TagDao;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.List;

//标签选择Activty
public class TagSelectorActivity extends AppCompatActivity implements TagSelectListener {

    public Toolbar toolbar;

    public  RecyclerView recyclerView;

    public TagDao tagDbHelper;

    public EditText editBox;

    public TagSelectorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_selector);
        tagDbHelper = new TagDao(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("选择标签");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true); //设置应用启动图标可按下

        editBox = findViewById(R.id.editbox);
        Button okButton = findViewById(R.id.btn_ok);
        // The confirm listener gets the whole activity, so it can read editBox.
        okButton.setOnClickListener(new TagConfirmClickListener(this));

        adapter = new TagSelectorAdapter();
        // TagItemClickListener casts this field back to the activity to reach editBox.
        adapter.selectListener = this;
        recyclerView = findViewById(R.id.re_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration());

        //按使用次数读取最常用的标签
        ArrayList<Tag> tags = new ArrayList<>();
        SQLiteDatabase db = tagDbHelper.getReadableDatabase();
        // Sorted by used_counter descending and capped at 200 rows, so only the most used tags
        // appear.
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s ORDER BY %s DESC LIMIT %d", "t_tag",
                "used_counter", 200), null);
        // moveToFirst returns false for an empty table, which leaves the list empty instead of
        // reading a row.
        if (cursor.moveToFirst()) {
            do {
                Tag tag = new Tag();
                tagDbHelper.readTag(tag, cursor);
                tags.add(tag);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The cursor and database are closed once every row has been copied into a Tag object.
        db.close();
        adapter.items = tags;
        // Tells the RecyclerView the whole list changed, so it rebinds from the new items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // Returns true for any item, so every menu selection counts as handled.
        return true;
    }

    public class TagSelectorAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        public List<Tag> items;

        public TagSelectListener selectListener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            Tag item = items.get(position);
            tagViewHolder.nameView.setText(item.name);
            // A new listener is made on every bind, carrying the position of the row being bound.
            tagViewHolder.itemView.setOnClickListener(new TagItemClickListener(this,position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tag_most_used_item, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Row clicks go to the TagItemClickListener set on each item view; this handler does
         * nothing.
         */
        @Override
        public void onClick(View v) {

        }
    }

    public class TagViewHolder extends RecyclerView.ViewHolder  {

        public TextView nameView;


        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
        }
    }

    public class DividerDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves 5 pixels on the left and right and a gap the height of dividerHeight above
            // each row, with none below.
            outRect.set(5, getResources().getDimensionPixelOffset(R.dimen.dividerHeight), 5, 0);
        }
    }

}
