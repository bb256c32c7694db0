/*
 * Lets the user pick a destination folder for moving a note or folder, one folder level at a time.
 * The intent extras "type" and "id" say what is being moved, and loadFolders fills the list with
 * the current level's children. The Back key and the toolbar up arrow both call navigateUp, which
 * climbs to the parent level or closes the screen at the top. The create and move-here buttons get
 * listeners built with this activity, so they see its public fields as they stand when clicked.
 */
package com.ralrenor.doctortodo.note;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.R;

import app.note.listeners.CreateFolderClickListener;
import app.note.listeners.MoveToFolderClickListener;
import model.Folder;
import app.todo.store.NoteDao;
import app.todo.store.NoteFolderDao;

import java.util.ArrayList;
import java.util.List;

public class FolderExploreActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    /**
     * Folder whose children are shown; 0 is the top level, where navigateUp finishes the screen.
     */
    public long parentId = 0;

    /**
     * Id left out of the query; stays 0 unless type is 1.
     */
    public long excludedId = 0;

    public int type = 0;

    /**
     * Id of the moved item from the "id" extra, 0 when the extra is absent.
     */
    public long movedId = 0;

    public Toolbar toolbar ;
    public List<Folder> folders = new ArrayList<>();
    public FolderAdapter adapter ;

    public NoteFolderDao folderDao = null;

    public RecyclerView recyclerView = null;

    public NoteDao noteDbHelper;

    /**
     * Runs one query, builds a fresh list and points both folders and adapter.items at it, then
     * redraws every row. For example, parentId 3 and excludedId 7 give the arguments "3" and "7":
     * undeleted children of folder 3 except folder 7, most recently modified first.
     */
    public final void loadFolders() {
        ArrayList<Folder> list = new ArrayList<>();
        SQLiteDatabase db = folderDao.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE removed=0 AND %s=? AND %s<>? ORDER BY %s DESC",
                "t_note_folder", "parent_id", "id", "last_modify_datetime"),
                new String[]{String.valueOf(parentId), String.valueOf(excludedId)});
        if (cursor.moveToFirst()) {
            do {
                Folder folder = new Folder();
                folderDao.fillFromCursor(folder, cursor);
                list.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The database is closed after each load, so every call reopens it through
        // getReadableDatabase.
        db.close();
        folders = list;
        // adapter must already exist; onCreate builds it before its own call to this method.
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_explore);

        folderDao = new NoteFolderDao(this);
        noteDbHelper = new NoteDao(this);

        Intent intent = getIntent();
        // Missing extras read as 0.
        type = intent.getIntExtra("type", 0);
        movedId = intent.getLongExtra("id", 0);

        // when moving a folder, leave the folder itself out of the targets
        if (type == 1) {
            excludedId = movedId;
        }

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("选择移动位置");

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 设置具有响应向上导航事件的按钮：点击返回按钮
        getSupportActionBar().setHomeButtonEnabled(true);

        // Starts with the empty list; loadFolders swaps in the query result.
        adapter = new FolderAdapter(folders);

        recyclerView = findViewById(R.id.re_view);

        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(FolderExploreActivity.this,LinearLayoutManager.VERTICAL,false));

        recyclerView.addItemDecoration(new SpacingDecoration());

        //点击新建文件夹按钮
        Button createFolderButton = findViewById(R.id.btn_create_folder);
        // The listener holds the activity rather than copies, so it reads parentId as it is at
        // click time.
        createFolderButton.setOnClickListener(new CreateFolderClickListener(this));

        //点击移动到此处按钮
        Button moveHereButton = findViewById(R.id.btn_move_here);
        moveHereButton.setOnClickListener(new MoveToFolderClickListener(this));

        // Runs last, after the adapter is attached, and shows the top level because parentId
        // starts at 0.
        loadFolders();
    }

    /**
     * Climbs one level: with parentId 5 and folder 5 stored under parent 2, parentId becomes 2 and
     * folder 2's children are shown. At the top level, or if folder 5 cannot be found, the screen
     * closes.
     */
    public final void navigateUp() {
        if (parentId != 0) {
            Folder folder = folderDao.findById(parentId);
            if (folder != null) {
                parentId = folder.parentId;
                loadFolders();
                return;
            }
        }
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateUp();
        }
        // Only Back is consumed here; it climbs one folder level per press instead of closing
        // the screen directly. Other keys (volume) keep their normal action.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
        }
        return true;
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces whatever the superclass set with 5 pixels on the left, top and right and
            // none below, giving each row a small inset.
            outRect.set(5,5,5,0);
        }
    }

    /**
     * The adapter argument and the type parameter are not used.
     */
    public abstract class BaseViewHolder <T> extends RecyclerView.ViewHolder{
        public BaseViewHolder(@NonNull View itemView, FolderAdapter adapter) {
            super(itemView);
        }
    }

    public class FolderViewHolder extends BaseViewHolder {
        public TextView nameView;
        // The screen this row belongs to, for FolderClickListener
        public final FolderExploreActivity activity = FolderExploreActivity.this;

        public FolderViewHolder(@NonNull View itemView, FolderAdapter adapter) {
            super(itemView, adapter);
            ImageView iconView = itemView.findViewById(R.id.icon) ;
            nameView = itemView.findViewById(R.id.name);
        }

    }

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<Folder> items;

        public FolderAdapter(List<Folder> items){
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // There is a single view type, so every holder is a FolderViewHolder, which the cast
            // in onBindViewHolder relies on.
            return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notelist_item_folder,parent,false);
            return new FolderViewHolder(view,this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            final Folder folder = items.get(position);
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.nameView.setText(folder.name);

            // A new listener is attached on every bind, so a recycled row always carries the
            // folder it now shows.
            folderViewHolder.itemView.setOnClickListener(new FolderClickListener(folderViewHolder, folder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Without payloads this does a full bind. With payloads, the row keeps its current
            // name and listener.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            }

            payloads.get(0).toString().equals("");
        }

    }
}
