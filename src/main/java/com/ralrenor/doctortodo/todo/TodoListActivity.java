package com.ralrenor.doctortodo.todo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.List;

import app.model.Patient;
import app.todo.model.TodoItem;
import app.todo.model.TodoNode;
import app.todo.store.PatientDao;
import app.todo.store.TodoItemDao;
import app.todo.store.TodoListDao;
import app.toast.ItemActions;
import app.toast.SoundPlayer;
import app.listeners.AppUtils;
import app.note.listeners.BlackColorOrNewTodoClickListener;
import app.note.listeners.DarkGrayOrTodoCheckClickListener;
import app.note.listeners.MultiActionClickListener;
import todo.listeners.CheckedItemCheckListener;
import todo.listeners.CheckedItemLongClickListener;
import todo.listeners.DismissClickListener;
import todo.listeners.EditPopupWindow;
import todo.listeners.ListDeleteConfirmListener;
import todo.listeners.ListItemClickListener;
import todo.listeners.NoOpClickListener;
import todo.listeners.CancelSelectionListener;
import todo.listeners.RenameClickListener;
import todo.listeners.SelectionListener;
import todo.listeners.StateHolder;
import todo.listeners.TodoListCallback;
import todo.listeners.UncheckedItemCheckListener;
import todo.listeners.UncheckedItemClickListener;
import todo.listeners.UncheckedItemLongClickListener;

public class TodoListActivity extends AppCompatActivity implements SelectionListener {
    public PatientDao patientDao;
    public TodoItemDao itemDbHelper;
    public TodoListDao todoListDao;
    public int listType = DEFAULT_INT;//列表类型
    public long listId = 0;//列表Id
    public static final int DEFAULT_INT = 0;//默认Int值
    public static final int VIEW_TYPE_UNCHECKED = 0;//视图类型：未完成Item
    public static final int VIEW_TYPE_CHECKED_HEADER = 1;//视图类型："已完成"提示条目
    public static final int VIEW_TYPE_CHECKED = 2;//视图类型：已完成Item
    public static final int REQUEST_TODO_DETAIL = 15;//待办详情的请求码
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;
    public RelativeLayout rootLayout;
    public EditPopupWindow editPopup;
    public EditText inputEdit;
    public TextView selectedCountView;//选中项数量
    /**
     * After loadItems this is the same object as adapter.unCheckedList, so every change here must
     * be followed by an adapter notify call with the matching position.
     */
    public ArrayList<TodoItem> unCheckedItems;//未完成Item(视图列表数据)
    public ArrayList<TodoItem> checkedItems;//已完成Item(视图列表数据)
    public TodoListAdapter adapter;
    public Toolbar toolbar;

    /**
     * Changed only through setSelectionMode; the back key and the toolbar home button leave this
     * mode first instead of closing the screen.
     */
    public boolean selectionMode = false;//是否处于选择模式
    public SoundPlayer soundPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_todo_list);

        patientDao = new PatientDao(this);
        itemDbHelper = new TodoItemDao(this);
        todoListDao = new TodoListDao(this);

        //获取ListType和ListId
        Intent intent = getIntent();
        // Both default to 0 when the extras are absent; updateTitle then matches neither group
        // type and leaves the title unset.
        listType = intent.getIntExtra("list_type", DEFAULT_INT);
        listId = intent.getLongExtra("list_id", 0);
        System.out.println("TodoListActivity:onCreate, mListType:" + listType + ", mListId:" + listId);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        updateTitle();
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);

        //RootLayout
        rootLayout = findViewById(R.id.rootLayout);

        //RecyclerView
        recyclerView = findViewById(R.id.re_view);
        //RecyclerView - Adapter
        adapter = new TodoListAdapter();
        // Must be set before any row binds, since row listeners read adapter.listener and cast it
        // to this activity.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TodoSwipeCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        //添加按钮
        addButton = findViewById(R.id.floatbtn_add);
        addButton.setOnClickListener(new BlackColorOrNewTodoClickListener(this, 1));

        //取消选择按钮
        ImageButton cancelSelectionButton = findViewById(R.id.selection_cancel);
        cancelSelectionButton.setOnClickListener(new CancelSelectionListener(this));
        selectedCountView = findViewById(R.id.selection_selcount);

        //删除选中项按钮
        Button delSelectionButton = findViewById(R.id.selection_del);
        delSelectionButton.setOnClickListener(new DeleteSelectedListener(this));

        //声音播放器
        soundPlayer = new SoundPlayer(4, AudioManager.STREAM_MUSIC);
        soundPlayer.maxStreams = 4;
        soundPlayer.init(this);
        // Registers the raw resource under the key "ding" after init has prepared the player.
        soundPlayer.loadSound(this, "ding", R.raw.ding);//添加声音资源

        TodoListCallback testCallback = new TodoListCallback(this);
        ItemActions dialog = new ItemActions(this);
        dialog.callback = testCallback;//设置回调方式

        // Runs last, after the adapter exists, because it writes the adapter's two lists and posts
        // a refresh on it.
        loadItems();//加载TodoItem
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release happens only when the player actually holds a SoundPool.
        SoundPool soundPool = soundPlayer.soundPool;
        if (soundPool != null) {
            soundPool.release();//释放声音资源
        }
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            setSelectionMode(false);//退出选择模式
        } else {
            super.onBackPressed();
        }
    }

    public final void loadItems() {
        //获取TodoItem,未完成
        ArrayList<TodoItem> unChecked = new ArrayList<>();
        SQLiteDatabase readableDatabase = itemDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s=? AND %s=? AND checked=0 ORDER BY %s DESC",
                "t_todo_item", "list_type", "list_id", "idx"), new String[]{String.valueOf(listType), String.valueOf(listId)});
        // moveToFirst is false for an empty result, which leaves the list empty without reading
        // any row.
        if (cursor.moveToFirst()) {
            do {
                TodoItem item = new TodoItem();
                itemDbHelper.fillItem(item, cursor);
                unChecked.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        // Replaces the list instead of clearing it, so the adapter keeps the old list until its
        // fields are reassigned below.
        unCheckedItems = unChecked;

        //获取TodoItem,已完成
        ArrayList<TodoItem> checked = new ArrayList<>();
        SQLiteDatabase readableDatabase1 = itemDbHelper.getReadableDatabase();
        Cursor cursor1 = readableDatabase1.rawQuery(String.format("SELECT * FROM %s WHERE %s=? AND %s=? AND checked=1 ORDER BY %s DESC",
                "t_todo_item", "list_type", "list_id", "complete_datetime"),
                new String[]{String.valueOf(listType), String.valueOf(listId)});
        if (cursor1.moveToFirst()) {
            do {
                TodoItem item = new TodoItem();
                itemDbHelper.fillItem(item, cursor1);
                checked.add(item);
            } while (cursor1.moveToNext());
        }
        cursor1.close();
        readableDatabase1.close();
        checkedItems = checked;

        adapter.unCheckedList = unCheckedItems;
        adapter.checkedList = checkedItems;

        System.out.println("mListUnCheck:" + unCheckedItems.size() + ", mListChecked:" + checkedItems.size());
        // A Handler built without arguments uses the calling thread's looper, so the refresh runs
        // after the current call returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();//刷新显示
            }
        });
    }

    /**
     * Patient lists get "bed name - 待办列表" from the patient row, and custom lists get the node
     * name; any other listType leaves the toolbar title unchanged.
     */
    public final void updateTitle() {
        if (listType == TodoListAdapter.TODO_GROUP_TYPE_PATIENT) {//当前TodoList归属于"患者"
            Patient patient = patientDao.findById(listId);
            toolbar.setTitle(patient.bed + " " + patient.name + " - 待办列表");
        } else if (listType == TodoListAdapter.TODO_GROUP_TYPE_CUSTOM) {//当前TodoList为自定义List
            TodoNode customTodoList = todoListDao.findById(listId);
            toolbar.setTitle(customTodoList.name + " - " + "待办列表");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating shows an empty menu for patient lists.
        if (listType == TodoListAdapter.TODO_GROUP_TYPE_PATIENT) {//当前TodoList归属于"患者"
            return true;//TodoList归属于"患者",不显示菜单
        } else {//显示ToolBar菜单
            getMenuInflater().inflate(R.menu.todo_list_toolbar_menu, menu);
            AppUtils.setMenuIconsVisible(menu, true);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // In selection mode the first press only leaves that mode; a second press sets the
            // result and closes the screen.
            case android.R.id.home://ToolBar返回按钮
                if (selectionMode) {
                    setSelectionMode(false);//退出选择模式
                } else {
                    System.out.println("TodoListActivity: 返回");
                    setIntentResult();
                    finish();//结束当前Activity
                }
                break;
            // Opens a rename dialog prefilled with the current name and the cursor placed at its
            // end; RenameClickListener receives the input field and the dialog to finish the
            // rename.
            case R.id.menuitem_rename_todolist: {//ToolBar - 重命名List
                TodoNode customTodoNode = todoListDao.findById(listId);//当前自定义List
                if (customTodoNode != null) {
                    final String name = customTodoNode.name;
                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    View view = View.inflate(this, R.layout.layout_alert_todo_create_list, null);
                    ((TextView) view.findViewById(R.id.title)).setText("重命名列表");
                    EditText inputEdit = view.findViewById(R.id.edittext);
                    inputEdit.setText(name);
                    inputEdit.setSelection(name.length());//设置光标默认位置
                    inputEdit.requestFocus();//请求获取焦点
                    Button cancelButton = view.findViewById(R.id.btn_cancel);
                    cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
                    Button saveButton = view.findViewById(R.id.btn_save);
                    saveButton.setText("保存");
                    saveButton.setOnClickListener(new RenameClickListener(this, inputEdit, dialog));
                    dialog.setView(view);
                    // The dialog can only close through its cancel or save buttons.
                    dialog.setCanceledOnTouchOutside(false);//设置点击外部不关闭对话框
                    dialog.show();
                }
                break;
            }
            case R.id.menuitem_delete_todolist://ToolBar - 删除List
                // Only custom lists can be deleted; when the node is not found the prompt shows an
                // empty name.
                if (listType == TodoListAdapter.TODO_GROUP_TYPE_CUSTOM) {//自定义List
                    final String name;
                    TodoNode customTodoNode = todoListDao.findById(listId);//当前自定义List
                    if (customTodoNode != null) name = customTodoNode.name; else name = "";

                    new AlertDialog.Builder(this)
                            .setTitle("你确定吗?")
                            .setMessage(String.format("将永久删除\"%s\"", name))
                            .setPositiveButton("确定", new ListDeleteConfirmListener(this))
                            .setNegativeButton("取消", NoOpClickListener.INSTANCE)
                            .create().show();
                }
                break;
        }

        // Every menu item, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for the detail request code and a non-null result Intent; resultCode is not
        // checked.
        if (data != null && requestCode == REQUEST_TODO_DETAIL) {
            loadItems();//加载TodoItem
        }
        // The reload is done before the superclass handles the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 插入一条TodoItem*/
    public static void addItem(TodoListActivity activity, String msg) {
        TodoItem item = new TodoItem();
        item.text = msg;
        item.listType = activity.listType;
        item.listId = activity.listId;
        item.createDatetime = AppUtils.getCurrentDateTime();
        // insert returns the new row id, and a negative value means the insert failed, so the view
        // is left untouched.
        long newInsertItemId = activity.itemDbHelper.insert(item);//数据库新增 TodoItem

        //DB操作成功后, 插入视图列表
        if (newInsertItemId < 0) {
            Log.d("TodoListActivity", "新增TodoItem，DB - insert失败");
        } else {
            // Index 0 of unCheckedItems is also adapter position 0, so the same index is notified;
            // the header and done rows shift down by one.
            activity.unCheckedItems.add(0, item);//插入到视图列表首位
            activity.adapter.notifyItemInserted(0);//通知视图列表,插入新Item
        }
    }

    /**
     * 删除TodoItem
     */
    public static void deleteItem(TodoListActivity activity, long todoId, int itemViewType, int listPosition, int adapterPosition) {
        int deletedRows = activity.itemDbHelper.delete(todoId);
        if (deletedRows > 0) {// 安全检查
            switch (itemViewType) {
                case VIEW_TYPE_UNCHECKED:
                    activity.unCheckedItems.remove(listPosition);
                    activity.adapter.notifyItemRemoved(adapterPosition);
                    break;
                case VIEW_TYPE_CHECKED:
                    activity.removeCheckedItem(listPosition, adapterPosition);
                    break;
            }
        }
    }

    /**
     * 删除已完成Item
     */
    public final void removeCheckedItem(int listPosition, int adapterPosition) {
        checkedItems.remove(listPosition);
        adapter.notifyItemRemoved(adapterPosition);
        //若已完成项删除后，只剩下"已完成XX"列表头时，需要刷新列表头与列表，因为其中顺序改变
        if (checkedItems.size() == 0) {
            adapter.notifyItemRemoved(unCheckedItems.size());
        }
    }

    /**
     * 设置返回Intent内容
     * <p>
     * 设置返回，将Intent中list_type和list_id修改为当前值
     */
    public final void setIntentResult() {
        System.out.println("setIntentResult: list_type:" + listType + ", list_id:" + listId);
        Intent resultIntent = getIntent();
        resultIntent.putExtra("list_type", listType);
        resultIntent.putExtra("list_id", listId);
        setResult(Activity.RESULT_CANCELED, resultIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setIntentResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新列表选中项数量显示
     */
    public final void updateSelectedCount() {
        selectedCountView.setText(String.format("%d", countSelected()));
    }


    /**
     * Walks only the child views currently attached to the RecyclerView and skips the header row,
     * so rows that are not on screen are not counted.
     */
    public final int countSelected() {
        int count = 0;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(child);
            if (viewHolder.getItemViewType() != VIEW_TYPE_UNCHECKED && viewHolder.getItemViewType() != VIEW_TYPE_CHECKED) continue;
            CheckBox cbSelection = child.findViewById(R.id.checkbox_selection);
            if (cbSelection.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 设置选择模式
     *
     * @param isSelected 设置是否进入选择模式,若为false,则退出
     */
    public final void setSelectionMode(boolean isSelected) {
        System.out.println("setSelectionStatus:" + isSelected);
        int selectionPanelVisibility = View.GONE;
        int floatBtnVisibility = View.VISIBLE;
        if (isSelected) {
            selectionPanelVisibility = View.VISIBLE;
            floatBtnVisibility = View.GONE;
        }
        // Assigned before the loop, so open-row selection listeners fired by the setChecked calls
        // below already see the new mode.
        selectionMode = isSelected;
        findViewById(R.id.selection_panel).setVisibility(selectionPanelVisibility);
        addButton.setVisibility(floatBtnVisibility);

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(child);
            if (viewHolder.getItemViewType() != VIEW_TYPE_UNCHECKED && viewHolder.getItemViewType() != VIEW_TYPE_CHECKED) continue;//不为UnCheck或Checked
            CheckBox checkBox = child.findViewById(R.id.checkbox);
            CheckBox cbSelection = child.findViewById(R.id.checkbox_selection);
            if (isSelected) {//显示CheckBox_Selection
                cbSelection.setChecked(false);
                cbSelection.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {//显示CheckBox，恢复UnCheck或Checked状态
                if (viewHolder.getItemViewType() == VIEW_TYPE_UNCHECKED) {
                    checkBox.setChecked(false);
                } else if (viewHolder.getItemViewType() == VIEW_TYPE_CHECKED) {
                    checkBox.setChecked(true);
                }
                checkBox.setVisibility(View.VISIBLE);
                cbSelection.setChecked(false);
                cbSelection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换选择状态
     *
     * @param itemView 列表项视图
     */
    public final void toggleSelection(View itemView) {
        if (selectionMode) {
            CheckBox checkboxSelection = itemView.findViewById(R.id.checkbox_selection);
            checkboxSelection.setChecked(!checkboxSelection.isChecked());//改变选择状态
            int count = countSelected();
            if (count == 0) {
                setSelectionMode(false);
            } else {
                updateSelectedCount();
            }
        }
    }


    /**
     * Gives every row 5 px of left and right inset and a top gap of the dividerHeight dimension;
     * set replaces whatever the superclass put in outRect.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(5, getResources().getDimensionPixelOffset(R.dimen.dividerHeight), 5, 0);
        }
    }

    /**
     * Reads from the two lists it is given and from headerState; it never changes the lists
     * itself.
     */
    public class TodoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public SelectionListener listener;
        /**
         * Compared against the activity's listType in updateTitle and in the menu handlers.
         */
        private static final int TODO_GROUP_TYPE_PATIENT = 3;//Todo - 患者
        private static final int TODO_GROUP_TYPE_CUSTOM = 4;;//Todo - 自定
        public List<TodoItem> unCheckedList;
        public List<TodoItem> checkedList;
        /**
         * Passed to the header's click listener, which can change expanded; getItemCount and the
         * header arrow icon both read it.
         */
        public StateHolder headerState;//折叠状态

        public TodoListAdapter() {
            headerState = new StateHolder();
            headerState.expanded = true;//默认展开
        }

        /**
         * With 3 open rows, positions 0 to 2 are open rows, 3 is the header and 4 onward are done
         * rows.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < unCheckedList.size()) //未完成
                return VIEW_TYPE_UNCHECKED;
            else if (position == unCheckedList.size())//"已完成"提示条目
                return VIEW_TYPE_CHECKED_HEADER;
            else //已完成
                return VIEW_TYPE_CHECKED;
        }

        @Override
        public int getItemCount() {
            // With no done items the header position is never counted, so it is never requested.
            if (checkedList.size() == 0) {//已完成列表没有数据
                return unCheckedList.size();
            }
            // expanded is true unless folded. Collapsing keeps the header row but drops all checked
            // rows, e.g. 3 unchecked and 2 checked give 6 rows expanded and 4 collapsed.
            if (headerState.expanded) {//已展开
                return 1 + unCheckedList.size() + checkedList.size();
            } else {//已折叠，仅显示"已完成"提示条目
                return 1 + unCheckedList.size();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Stays null only for a view type that getItemViewType never returns.
            BaseViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_UNCHECKED:
                    holder = new UncheckedItemViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_todo_list_uncheck_item, parent, false),
                            this
                    );
                    break;
                case VIEW_TYPE_CHECKED:
                    holder = new CheckedItemViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_todo_list_checked_item, parent, false),
                            this
                    );
                    break;
                case VIEW_TYPE_CHECKED_HEADER:
                    holder = new CheckedHeaderViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_todo_list_checked_item_header, parent, false),
                            this
                    );
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final int type = getItemViewType(position);
            if (type == VIEW_TYPE_UNCHECKED) {
                UncheckedItemViewHolder holder1 = (UncheckedItemViewHolder) holder;//待做Item
                TodoItem item = unCheckedList.get(position);
                holder1.bind(item);
            } else if (type == VIEW_TYPE_CHECKED_HEADER) {
                // The count is refreshed on every header bind; the arrow icon follows expanded,
                // and a new click listener is attached on each bind.
                headerState.count = checkedList.size();//更新"已完成"数量
                if (headerState.count > 0) {
                    CheckedHeaderViewHolder holder1 = (CheckedHeaderViewHolder) holder;//已完成列表头
                    holder1.titleView.setText(String.format("已完成 %d", headerState.count));
                    holder1.icon.setImageResource(headerState.expanded ? R.drawable.arrow_down : R.drawable.arrow_right);
                    holder1.itemView.setOnClickListener(new CheckedHeaderToggleListener(holder1, headerState));//列表"已完成"txt监听
                }
            } else if (type == VIEW_TYPE_CHECKED) {
                CheckedItemViewHolder holder1 = (CheckedItemViewHolder) holder;//已完成item
                // Removes the open rows and the header from the position. For example, position 5
                // with 3 open rows maps to checkedList index 1.
                TodoItem item = checkedList.get(position - 1 - unCheckedList.size());
                // A done row whose checked field is 0 is only logged and is still shown as done.
                if (item.checked == 0) System.out.println("条目:" + item.text + ",错误的状态：checked应为1");
                holder1.bind(item);
            }

        }

        @Override
        public void onClick(View view) {
        }

    }

    /**
     * Keeps the adapter so row listeners can reach adapter.listener.
     */
    public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public TodoListAdapter adapter;

        public BaseViewHolder(@NonNull View itemView, TodoListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView deleteLabel;
        public ImageView deleteIcon;
        public TodoListActivity activity = TodoListActivity.this;

        public ItemViewHolder(@NonNull View itemView, TodoListAdapter adapter) {
            super(itemView, adapter);
        }

        /**
         * Looks up the two views on each bind; subclasses call this first because the done row
         * uses deleteLabel's paint flags right after.
         */
        public void bind(Object data) {
            deleteIcon = itemView.findViewById(R.id.iv_img);
            deleteLabel = itemView.findViewById(R.id.tv_text);
        }
    }


    /** 已办Item */
    public class CheckedItemViewHolder extends ItemViewHolder {
        public CheckBox checkBox;
        public CheckBox selectionCheckBox;
        public TextView itemText;//text view
        public RelativeLayout checkBoxParent;//checkBox父布局view

        public CheckedItemViewHolder(@NonNull View itemView, TodoListAdapter adapter) {
            super(itemView, adapter);

            checkBox = itemView.findViewById(R.id.checkbox);
            selectionCheckBox = itemView.findViewById(R.id.checkbox_selection);
            itemText = itemView.findViewById(R.id.textview);
            checkBoxParent = itemView.findViewById(R.id.checkbox_parent);
        }

        @Override
        public void bind(Object data) {
            super.bind(data);//在父类中查找deleteIcon,deleteLabel
            TodoItem item = (TodoItem) data;
            itemView.setTag(R.id.tag_todoitem_id, Long.valueOf(item.id));//保存itemView携带的数据id的标签, 该标签ID为: R.id.tag_todoitem_id
            // The recycled row's listener belongs to its previous item, so it is dropped first.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(true);//设置系统 checkBox选中状态
            itemText.setText(item.text);//文字内容
            // The strike-through is built from deleteLabel's paint flags and applied to itemText.
            itemText.setPaintFlags(deleteLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//划线

            //checkBox父布局点击监听(除系统CheckBox本身)
            checkBoxParent.setOnClickListener(new DarkGrayOrTodoCheckClickListener(this, 1));
            //系统Checked选中监听
            checkBox.setOnCheckedChangeListener(new CheckedItemCheckListener(this, data));
            //系统 Checked 选择监听
            CompoundButton.OnCheckedChangeListener onCheckBoxSelectionChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    TodoListActivity activity = (TodoListActivity) adapter.listener;
                    int count = activity.countSelected();
                    if (count == 0) {
                        activity.setSelectionMode(false);
                    } else {
                        activity.updateSelectedCount();
                    }
                }
            };
            selectionCheckBox.setOnCheckedChangeListener(onCheckBoxSelectionChangeListener);
            //列表Item的点击监听
            itemView.setOnClickListener(new ListItemClickListener(this, data));
            //列表Item的长按监听
            itemView.setOnLongClickListener(new CheckedItemLongClickListener(this, data));
        }
    }

    /** 待办Item */
    public class UncheckedItemViewHolder extends ItemViewHolder {
        public CheckBox checkBox;
        public CheckBox selectionCheckBox;
        public TextView itemText;
        public RelativeLayout checkBoxParent;

        public UncheckedItemViewHolder(@NonNull View itemView, TodoListAdapter adapter) {
            super(itemView, adapter);

            checkBox = itemView.findViewById(R.id.checkbox);
            selectionCheckBox = itemView.findViewById(R.id.checkbox_selection);
            itemText = itemView.findViewById(R.id.textview);
            checkBoxParent = itemView.findViewById(R.id.checkbox_parent);
        }

        @Override
        public void bind(Object data) {
            super.bind(data);//在父类中查找deleteIcon,deleteLabel
            TodoItem item = (TodoItem) data;
            itemView.setTag(R.id.tag_todoitem_id, Long.valueOf(item.id));//保存itemView携带的数据id的标签, 该标签ID为: R.id.tag_todoitem_id
            // Without this, the setChecked call below would be reported to the listener left from
            // the item this row showed before.
            checkBox.setOnCheckedChangeListener(null);
            // Rows loaded with checked=0 end up unchecked here.
            checkBox.setChecked(item.checked != 0);//设置系统 checkBox选中状态
            itemText.setText(item.text);//文字内容

            checkBoxParent.setOnClickListener(new MultiActionClickListener(this, 1));//checkBox父布局点击(除系统CheckBox本身)
            checkBox.setOnCheckedChangeListener(new UncheckedItemCheckListener(this, data));//系统CheckBox选中监听
            CompoundButton.OnCheckedChangeListener onCheckBoxSelectionChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    System.out.println("VHUnCheck: CheckBoxSelection CheckedChange事件, isChecked:" + isChecked);
                    // Changes to the selection checkbox outside selection mode are ignored.
                    if (selectionMode) {//选择模式
                        TodoListActivity activity = (TodoListActivity) adapter.listener;
                        int count = activity.countSelected();
                        if (count == 0) {//未选中任何TodoItem时退出选择模式
                            activity.setSelectionMode(false);
                        } else {//否则，刷新选择Item数
                            activity.updateSelectedCount();
                        }
                    }
                }
            };//系统 checkBox 选择监听
            selectionCheckBox.setOnCheckedChangeListener(onCheckBoxSelectionChangeListener);
            itemView.setOnClickListener(new UncheckedItemClickListener(this, data));//列表Item的点击
            itemView.setOnLongClickListener(new UncheckedItemLongClickListener(this, data));//列表Item的长按

        }
    }

    /** 已办标题,"已完成XX" */
    public class CheckedHeaderViewHolder extends BaseViewHolder {
        public TextView titleView;
        public ImageView icon;

        public CheckedHeaderViewHolder(@NonNull View itemView, TodoListAdapter adapter) {
            super(itemView, adapter);

            icon = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.textview);
        }
    }




}
