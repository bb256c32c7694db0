/*
 * Shows the note recycle bin. Rows of the t_note_recycle_bin table are read into items and listed
 * by RecycleBinAdapter, each drawn as a folder or a note looked up by its itemId. A long press
 * stores the row's position in the adapter's selectedPosition, and the context menu then uses it
 * to delete the entry for good after a confirmation dialog, or to restore it. Restoring clears the
 * removed flag, puts the folder or note back under its old parent, or at the root when that parent
 * is gone or in a removed branch, deletes the bin row and reloads the list. The toolbar menu
 * offers emptying the whole bin.
 */
package com.ralrenor.doctortodo.note;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.R;

import app.todo.store.NoteDao;
import app.todo.store.NoteFolderDao;
import app.todo.store.RecycleBinDao;

import model.Folder;
import model.NoteRecord;
import model.RecycleBinItem;

import app.listeners.AppUtils;

import app.note.listeners.RecycleBinDeleteAllListener;
import app.note.listeners.RecycleBinDeleteItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NoteRecycleBinActivity extends AppCompatActivity {
    /**
     * The parent id of a folder or note at the top level.
     */
    public static final int ROOT_FOLDER_ID = 0;

    public RecyclerView recyclerView;
    public RecycleBinAdapter adapter;
    public NoteFolderDao folderDao;
    /**
     * DAO for NoteRecord rows, used to show note titles and to move and unmark notes on restore.
     */
    public NoteDao fileDao;
    public RecycleBinDao recycleBinDao;
    public Toolbar toolbar;

    /**
     * Rows on screen. reloadItems gives this field and adapter.items the same new list, and
     * onContextItemSelected indexes it with the adapter's selected position, so both must point at
     * the same list.
     */
    public List<RecycleBinItem> items = new ArrayList<>();

    /**
     * 基础类型
     */
    public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder { //定义viewholder 必须包含，适配器对象
        /**
         * Lets a holder, and the listeners given that holder, reach the adapter's
         * selectedPosition.
         */
        public RecycleBinAdapter adapter;

        public BaseViewHolder(@NonNull View itemView, RecycleBinAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    /**
     * Holds the icon, name and date views of one notelist_item_folder row.
     */
    public class ItemViewHolder extends BaseViewHolder<Object> {
        public TextView nameView, dateView;
        public ImageView icon;

        public ItemViewHolder(@NonNull View itemView, RecycleBinAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            dateView = itemView.findViewById(R.id.datetime);
        }
    }

    /**
     * 递举当前文件
     *
     * @return 文件的集合
     */
    public final ArrayList<NoteRecord> collectFiles(long fromfolderid) {
        ArrayList<NoteRecord> items = new ArrayList();
        //当前目录的文件
        ArrayList<NoteRecord> filelist = fileDao.findByFolderId(fromfolderid);
        // Gathers notes depth-first: first those directly in fromfolderid, then recursing into
        // each child folder in order. A folder holding note A and a child folder holding note B
        // yields [A, B].
        items.addAll(filelist);
        //根据当前ID获取所有的文件夹
        ArrayList<Folder> folderlist = folderDao.findByParentId(fromfolderid);
        // With no child folders the loop is skipped and only the direct notes are returned.
        if (folderlist.size() > 0) {
            for (int i = 0; i < folderlist.size(); i++) {
                filelist = collectFiles(folderlist.get(i).id);
                items.addAll(filelist);
            }
        }
        return items;
    }

    /**
     * Picks the folder a restored item goes back into: the original parent when it still exists
     * and neither it nor any ancestor is marked removed, otherwise the root. For example, parent 7
     * whose own parent 3 is removed gives 0.
     */
    public final long getRestorableParentId(long originParentId) {
        if (originParentId == ROOT_FOLDER_ID) {
            return ROOT_FOLDER_ID;
        }
        Folder parent = folderDao.findById(originParentId);
        if (parent == null || isUnderDeletedFolder(parent)) {
            return ROOT_FOLDER_ID;
        }
        return parent.id;
    }

    /**
     * Walks up the parent chain, one findById per level, and returns true at the first folder
     * marked removed. The given folder itself counts. Reaching a folder whose parent is the root,
     * or a null folder, ends the walk with false.
     */
    public final boolean isUnderDeletedFolder(Folder folder) {
        if (folder == null) {
            return false;
        }
        long parentId = folder.parentId;
        if (folder.removed) {
            return true;
        }
        if (parentId == ROOT_FOLDER_ID) {
            return false;
        }
        return isUnderDeletedFolder(folderDao.findById(parentId));
    }

    // 删除笔记对应的图片目录
    public final void deleteNoteImages(long noteId) {
        // Builds the path noteId/ under the note images directory and deletes that directory. Any
        // exception is printed and swallowed, so the caller carries on.
        try {
            File path = new File(AppUtils.getNoteImagesDir(this), String.format("%d/", noteId));
            Log.d("NoteRecycleBinActivity", "同步删除笔记图片目录:" + path.getAbsolutePath());
            AppUtils.deleteDirectory(path.getAbsolutePath());
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Gives each row 5 px of space at the left, top and right and none at the bottom, so rows sit
     * 5 px apart vertically.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(5, 5, 5, 0);
        }
    }

    public class RecycleBinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<RecycleBinItem> items;
        /**
         * Position of the last long-pressed row, set by ItemLongClickListener. The value -1 means
         * none, and the activity's bounds check turns it away.
         */
        public int selectedPosition = -1;

        public RecycleBinAdapter(List<RecycleBinItem> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so one view type covers them all.
            return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself. The parent is still
            // passed so the row's layout params are built for it.
            return new ItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.notelist_item_folder,
                            parent,
                            false
                    ),
                    this
            );
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            RecycleBinItem item = items.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Type 1 points itemId at a folder and type 2 at a note. Any other type keeps the name
            // and icon left over from the recycled view.
            if (item.type == 1) {
                Folder folder = folderDao.findById(item.itemId);
                itemHolder.nameView.setText(folder.name);
                itemHolder.icon.setImageResource(R.drawable.folder);
            } else if (item.type == 2) {
                NoteRecord record = fileDao.findById(item.itemId);
                itemHolder.nameView.setText(record.title);
                itemHolder.icon.setImageResource(R.drawable.file);
            }
            // Made visible on every bind and labelled as the deletion time, taken from
            // createDatetime.
            itemHolder.dateView.setVisibility(View.VISIBLE);
            itemHolder.dateView.setText(String.format("删除于：%s", item.createDatetime));
            itemHolder.itemView.setLongClickable(true);
            // New listeners are set on each bind. The long-click one reads the holder's position
            // when pressed, not the position bound here.
            itemHolder.itemView.setOnLongClickListener(new ItemLongClickListener(itemHolder));
            itemHolder.itemView.setOnClickListener(new ItemClickListener(itemHolder));

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full rebind through the two-argument onBindViewHolder.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (payloads.get(0).toString().equals("")) {

                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * 重新加载本次数据
     */
    public final void reloadItems() {
        // Reads every row of t_note_recycle_bin through the DAO's readable database, filling one
        // RecycleBinItem per row with fillFromCursor.
        RecycleBinDao dao = recycleBinDao;
        ArrayList<RecycleBinItem> list = new ArrayList<>();
        SQLiteDatabase db = dao.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s", "t_note_recycle_bin"), null);
        // moveToFirst is false for an empty table, which leaves list empty and shows no rows.
        if (cursor.moveToFirst()) {
            do {
                RecycleBinItem item = new RecycleBinItem();
                dao.fillFromCursor(item, cursor);
                list.add(item);
            } while (cursor.moveToNext());
        }
        // The cursor and the database are closed only after every row has been copied into its own
        // object.
        cursor.close();
        db.close();
        // The activity and the adapter get the same new list, so adapter positions index items
        // correctly. notifyDataSetChanged then redraws every row.
        items = list;
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * 执行按钮的点击事件
     */
    @Override
    public boolean onContextItemSelected(@NonNull final MenuItem menuItem) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        // The item comes from the position saved by the last long press, not from the menu info. A
        // value of -1, or a stale position past the end, returns false and does nothing.
        int position = adapter.selectedPosition;
        RecycleBinItem item = null;
        if (position >= 0 && position < items.size()) {
            item = items.get(position);
        }
        if (item == null) {
            return false;
        }
        switch (menuItem.getItemId()) {
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("永久删除的文件无法恢复，请谨慎操作!");
                // Permanent deletion runs only if the user presses the positive button.
                // RecycleBinDeleteItemListener gets this activity and the chosen item.
                builder.setPositiveButton("删除", new RecycleBinDeleteItemListener(this, item));
                builder.setNegativeButton("取消", null);
                builder.show();
                return true;
            case R.id.restore:
                long recycleId = item.id;
                // The bin row is fetched again by id. If it is no longer in the table, restoring
                // is skipped and the list is only reloaded.
                RecycleBinItem recycleItem = recycleBinDao.findById(recycleId);
                if (recycleItem != null) {
                    if (recycleItem.type == 1) {
                        Folder folder = folderDao.findById(recycleItem.itemId);
                        // The new parent is worked out from the old parentId before removed is
                        // cleared and the folder saved. If the old parent 5 is itself removed, the
                        // folder returns to root 0.
                        folder.parentId = getRestorableParentId(folder.parentId);
                        folder.removed = false;
                        folderDao.update(folder);
                    } else if (recycleItem.type == 2) {
                        NoteRecord record = fileDao.findById(recycleItem.itemId);
                        // The note is moved to the chosen folder and then unmarked. A note whose
                        // folder 12 sits in a removed branch lands in root 0.
                        long newFolderId = getRestorableParentId(record.folderId);
                        fileDao.moveToFolder(record.id, newFolderId);
                        fileDao.setRemoved(record.id, false);
                    }
                    // The bin row is deleted whatever its type, even a type that is neither 1 nor
                    // 2.
                    recycleBinDao.delete(recycleId);
                }
                // Runs whether or not the bin row was found, so the list always matches the table
                // afterwards.
                reloadItems();
                return true;
            default:
                //默认调用父类对应的点击事件
                return super.onContextItemSelected(menuItem);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_recycle_bin);
        // The DAOs are made before reloadItems, which uses recycleBinDao, and before any bind,
        // which uses the other two.
        folderDao = new NoteFolderDao(this);
        fileDao = new NoteDao(this);
        recycleBinDao = new RecycleBinDao(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("笔记 - 回收站");
        setSupportActionBar(toolbar);
        // 显示返回按钮
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if there is no action bar. setSupportActionBar above makes the
        // toolbar that bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The adapter starts on the empty items list, and reloadItems at the end swaps in the
        // loaded rows.
        adapter = new RecycleBinAdapter(items);
        recyclerView = findViewById(R.id.re_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NoteRecycleBinActivity.SpacingDecoration());
        //注册上下文菜单
        registerForContextMenu(recyclerView);
        // Called last, so recyclerView and adapter already exist when notifyDataSetChanged runs.
        reloadItems();
    }

    /**
     * 重写上下文菜单在界面部件销毁时需要去除注册//
     */
    @Override
    public void onDestroy() {
        unregisterForContextMenu(recyclerView);
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // The same menu opens for every row. Which row it applies to comes from selectedPosition,
        // not from this call.
        inflater.inflate(R.menu.noterecyclebin_context_menu, menu);
    }

    /**
     * Set in onCreateOptionsMenu and null until the options menu is built.
     */
    public MenuItem deleteAllItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 创建菜单选项
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.noterecyclebin_toolbar_menu, menu);
        deleteAllItem = menu.findItem(R.id.delete_all);
        deleteAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            /**
             * @param item The menu item that was clicked. Never {@code null}.
             */
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                // The confirmation only appears when the bin has rows, so a tap on an empty bin
                // does nothing.
                if (items.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NoteRecycleBinActivity.this);
                    builder.setTitle("确认清空回收站");
                    builder.setMessage("点击确定后清空所有项，清空后无法找回!!!");
                    builder.setPositiveButton("确定", new RecycleBinDeleteAllListener(NoteRecycleBinActivity.this));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                // false leaves the click unconsumed, so it also reaches onOptionsItemSelected,
                // which acts only on the home button.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; other keys (volume) keep their normal action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理返回按钮点击事件
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Only the home (up) button finishes the activity. true is returned for every item, which
        // marks each as handled.
        return true;
    }
}
