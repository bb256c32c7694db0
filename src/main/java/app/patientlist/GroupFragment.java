/*
 * Shows to-do lists as a two-level, collapsible tree in a RecyclerView: group rows, list or
 * patient rows, and placeholder rows for empty groups. refreshList rebuilds rootNodes from the
 * database in three steps: the group row with id -1 filled with patients that have unchecked
 * items, the type-2 groups in idx order, and every list placed either into its group or among the
 * root nodes by idx. flattenNodes turns rootNodes into visibleNodes, and NodeAdapter holds that
 * same list object. Edits such as the add/remove dialog change the tree in memory and each list's
 * group id in the database, then saveIndexes writes positions before refreshList reloads. The DAOs
 * are created in onCreate and the adapter in onViewCreated, so both exist before the first
 * refreshList.
 */
package app.patientlist;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.todo.TodoListActivity;

import app.model.Patient;
import app.todo.model.ChildNode;
import app.todo.model.TodoGroup;
import app.todo.model.TodoNode;
import app.todo.store.PatientDao;
import app.todo.store.TodoGroupDao;
import app.todo.store.TodoItemDao;
import app.todo.store.TodoListDao;
import app.todo.model.PatientNode;
import app.todo.model.PlaceholderNode;
import app.todo.model.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
节点：
TodoGroup，分组
ChildNode，列表
PlaceholderNode，占位节点，组中没有子节点时加入，否则空组展开后不显示任何内容。
 */
public class GroupFragment extends Fragment implements NodeActionListener, AddRemoveCallback, DialogHost
{
    /**
     * Created in onCreate; refreshList treats a null value here as the sign that no DAO exists yet
     * and returns without work.
     */
    public PatientDao patientDao;
    /**
     * Supplies the badge numbers through countUncheckedByList(type, id): type 3 for patients and
     * type 4 for lists.
     */
    public TodoItemDao countDao;
    public TodoListDao listDb;
    public TodoGroupDao groupDb;
    /**
     * Points at the main list after onViewCreated, but showAddRemoveDialog reassigns it to the
     * list inside the dialog.
     */
    public RecyclerView recyclerView;
    public NodeAdapter adapter;
    public AddRemoveAdapter addRemoveAdapter;
    /**
     * Top-level order of the tree: the -1 group first, then named groups and ungrouped lists mixed
     * by idx; lists inside a group live in that group's children, not here.
     */
    public ArrayList<TodoNode> rootNodes;
    /**
     * The same object is handed to adapter.nodes, so flattenNodes refills what the adapter shows;
     * callers still have to notify the adapter themselves.
     */
    public ArrayList<TodoNode> visibleNodes;
    /**
     * Rows of the add/remove dialog, rebuilt on each showAddRemoveDialog call and read by
     * AddRemoveAdapter and the confirm handler.
     */
    public ArrayList<SelectItem> selectItems;
    /**
     * A list whose groupId equals this value sits at the root, outside any named group.
     */
    public static final int ZERO = 0;
    /**
     * Mode of the most recent dialog; updateButton reads it, and 3 means the dialog is adding
     * lists to a group.
     */
    public int dialogMode = 1;

    /**
     * The three lists are created once here and only cleared later, so the reference held by the
     * adapter stays valid.
     */
    public GroupFragment(){
        rootNodes = new ArrayList<>();
        visibleNodes = new ArrayList<>();
        selectItems = new ArrayList<>();
    }

    // 节点是否位于某个组中
    public static boolean isInGroup(GroupFragment fragment, TodoNode item){
        boolean bret = false;
        // Only list nodes (type 4) and placeholders (type 5) can sit inside a named group; any
        // other type returns false. The fragment argument is not read.
        if(item.type == 4){
            bret = ((ChildNode)item).groupId != ZERO;
        }else if(item.type == 5){
            PlaceholderNode placeholder = (PlaceholderNode) item;
            if(placeholder.groupId != ZERO){
                bret = true;
            }
        }
        return bret;
    }

    // 对新增加项目进行通知更新
    static public void notifyNewItems(GroupFragment fragment){
        // Finds placeholders created with newItem set, reports each insertion at its visible
        // position, and clears the flag so the same row is not reported twice.
        for(int i = 0; i< fragment.visibleNodes.size(); i++){
            if(fragment.visibleNodes.get(i).type == 5){
                PlaceholderNode placeholder = (PlaceholderNode) fragment.visibleNodes.get(i);
                if(placeholder.newItem){
                    placeholder.newItem = false;
                    fragment.adapter.notifyItemInserted(i);
                    System.out.println("生成新增通知：pos:"+i);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 子列表关闭后
        if(data != null && requestCode == 10){
            // Missing extras read as 0, and an id of 0 is ignored.
            int type = data.getIntExtra("list_type", ZERO);
            long id = data.getLongExtra("list_id", ZERO);
            if(id != ZERO){
                // A type-4 list that the database no longer finds was deleted on the child screen:
                // it is detached and the whole tree is reloaded. A list that still exists, or a
                // patient row, only gets its count and name refreshed.
                if(type == 4 && listDb.findById(id) == null){   // 现在不存在了
                    // 子节点被删除
                    int pos = indexOfList(type, id);
                    if(pos >=0){
                        TodoNode item = visibleNodes.get(pos);
                        detachFromGroup(item);
                        refreshList();
                    }
                }else{
                    refreshItem(type, id);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The adapter must exist and hold visibleNodes before refreshList runs, because refreshList
     * ends with adapter.notifyDataSetChanged.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("onViewCreated.............");
        adapter = new NodeAdapter();
        adapter.nodes = visibleNodes;
        adapter.listener = this;
        recyclerView = getView().findViewById(R.id.re_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        recyclerView.addItemDecoration(new SpacingDecoration());
        ItemTouchHelper touchHelper = new ItemTouchHelper(new TodoDragCallback(this));
        touchHelper.attachToRecyclerView(recyclerView);
        refreshList();
    }

    // rootNodes、visibleNodes关联，有更新中需要修改rootNodes、visibleNodes
    public void refreshList(){
        if(this.patientDao == null){
            return;
        }
        System.out.println("refreshList()");

        // ------------------ 所有患者
        rootNodes.clear();
        // Loads the single group row whose id is -1; it becomes the first root node and holds the
        // patient rows. Each query opens its own database handle and closes it right after.
        TodoGroupDao dao = groupDb;
        SQLiteDatabase db = dao.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "t_todo_group", "id");
        TodoGroup noneGroup = null;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(-1L)});
        if(cursor.moveToFirst()){
            noneGroup = new TodoGroup();
            dao.fillGroup(noneGroup, cursor);
        }
        cursor.close();
        db.close();

        // Patients with status 0 are scanned; only those with at least one unchecked item become
        // rows. idx is the patient's position in the fetched list, so skipped patients leave gaps:
        // if patients 0 and 2 qualify, they get idx 0 and 2.
        ArrayList<Patient> patients = patientDao.listByStatus(0);
        for(int i =0; i < patients.size(); i++){
            Patient patient = patients.get(i);
            if(countDao.countUncheckedByList(3, patient.id) > 0){
                PatientNode item = new PatientNode();
                item.id = patient.id;
                item.type = 3;
                item.name = patient.bed+" " + patient.name;
                item.sex = patient.sex;
                // Patient rows carry the id of the -1 group as their groupId, so they count as
                // grouped wherever groupId is compared with 0.
                item.groupId = noneGroup.id;
                item.idx = i;
                // Same query as the filter above, run again to store the number shown in the
                // badge.
                item.count = countDao.countUncheckedByList(item.type, item.id);  // 每项生成待办数量
                noneGroup.children.add(item);
            }
        }
        // ------------------

        // 命名的根 TodoGroup
        ArrayList<TodoNode> roots = new ArrayList<>();
        dao = groupDb;
        db = dao.getReadableDatabase();
        // Only type-2 groups are named groups; ordering by idx ascending makes roots start out
        // sorted before lists are inserted among them.
        sql = String.format("SELECT * FROM %s WHERE %s=? ORDER BY %s ASC", "t_todo_group", "type", "idx");
        ArrayList<TodoGroup> groups = new ArrayList<>();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(2)});
        while(cursor.moveToNext()){
            TodoGroup group = new TodoGroup();
            dao.fillGroup(group, cursor);
            groups.add(group);
        }
        cursor.close();
        db.close();
        for(TodoGroup item : groups){
            System.out.println(String.format("组:id:%d, name:%s, idx:%d", item.id, item.name, item.idx));
            roots.add(item);
        }

        // ------------------ 加载所有列表条目
        TodoListDao listDao = this.listDb;
        db = listDao.getReadableDatabase();
        // Lists come back in no set order; getInsertPos sorts them by idx as each one is placed.
        sql = String.format("SELECT * FROM %s", "t_todo_list");
        ArrayList<ChildNode> children = new ArrayList<>();
        cursor = db.rawQuery(sql, null);
        while(cursor.moveToNext()){
            ChildNode item = new ChildNode();
            listDao.fillList(item, cursor);
            children.add(item);
        }
        cursor.close();
        db.close();

        // Grouped lists go into their group's children; ungrouped lists are placed among the
        // groups in roots, because groups and root lists share one idx sequence, which saveIndexes
        // writes. Example: groups with idx 1 and 3 and a root list with idx 2 give roots [group 1,
        // list, group 3].
        for(ChildNode item : children){
            System.out.println(String.format("列表:id: %d, name:%s, idx:%d", item.id, item.name, item.idx));
            if(item.groupId != ZERO){
                System.out.println("bbbbb");
                TodoGroup group = null;
                for(int i = 0; i < roots.size(); i++){
                    if(roots.get(i).type == 2 && roots.get(i).id == item.groupId){
                        group = (TodoGroup) roots.get(i);
                        break;
                    }
                }
                // A list whose groupId matches no type-2 group is only logged and stays out of the
                // tree, although its count is still computed below.
                if(group != null){
                    // 按索引插入对应组中
                    int pos = getInsertPos(null, group, item);
                    group.children.add(pos, item);
                }else{
                    System.out.println("TodoListNode中的group_id无效, ListNode id:" + item.id
                            + ", GroupNode id:" + item.groupId);
                }
            }else{
                System.out.println("aaaaaa");
                int pos = getInsertPos(roots, null, item);
                System.out.println("getInsertPos:" + pos);
                roots.add(pos, item);
            }
            item.count = countDao.countUncheckedByList(4, item.id);  // 每项生成待办数量
        }

        // ------------------
        rootNodes.add(noneGroup);
        rootNodes.addAll(roots);
        // Placeholders are added before flattening so that an expanded empty group still shows a
        // row.
        ensurePlaceholders(false);
        flattenNodes(visibleNodes);
        adapter.nodes = visibleNodes;
        adapter.notifyDataSetChanged();
    }

    // 保存所有组及组中所有列表的index
    public final void saveIndexes(){
        HashMap<Long, Integer> groupIndexes = new HashMap<Long, Integer>();   // 顶层组索引
        HashMap<Long, Integer> listIndexes = new HashMap<Long, Integer>();  // 列表索引
        for(int i = 0; i < rootNodes.size(); i++){
            TodoNode item = rootNodes.get(i);
            // Children are scanned only for type-2 roots, so the rows under the -1 group get no
            // position written unless that group is itself type 2.
            if(item.type == 2){
                groupIndexes.put(item.id, i+1);
                TodoGroup group = (TodoGroup) item;
                for(int j=0; j<group.children.size(); j++){
                    TodoNode child = group.children.get(j);
                    if(child instanceof ChildNode){
                        listIndexes.put(child.id, j+1);
                    }
                }
            }else if(item.type == 4){
                listIndexes.put(item.id, i+1);
            }
        }
        // The database is opened only when there is something to write; one update runs per id,
        // reusing a cleared ContentValues.
        if(groupIndexes.size() > 0){
            TodoGroupDao dao = groupDb;
            SQLiteDatabase db = dao.getWritableDatabase();
            ContentValues values = new ContentValues();
            for(Map.Entry<Long, Integer> entry : groupIndexes.entrySet()){
                values.clear();
                long id = entry.getKey();
                values.put("idx", entry.getValue());
                db.update("t_todo_group", values, "id=?", new String[]{String.valueOf(id)});
            }
            db.close();
        }

        if(listIndexes.size() > 0){
            TodoListDao dao = this.listDb;
            SQLiteDatabase db = dao.getWritableDatabase();
            ContentValues values = new ContentValues();
            for(Map.Entry<Long, Integer> entry : listIndexes.entrySet()){
                values.clear();
                long id = entry.getKey();
                values.put("idx", entry.getValue());
                db.update("t_todo_list", values, "id=?", new String[]{String.valueOf(id)});
            }
            db.close();
        }
    }

    // 显示添加或移除组选择窗口
    public final void showAddRemoveDialog(TodoGroup group, DialogHost host, int mode){
        // Stored before the adapter is built so updateButton sees the right mode; mode 3 also
        // changes the title and lets the user confirm without changes.
        dialogMode = mode;
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.layout_alert_addremove_list, null);
        TextView titleView = view.findViewById(R.id.title);
        if(mode == 3){
            titleView.setText("将列表添加到组中");
        }
        // The group's current lists come first, checked and marked original; then ungrouped root
        // lists follow, unchecked. Lists in other groups, patients and placeholders are not
        // offered.
        selectItems.clear();
        for(int i=0; i<group.children.size(); i++){
            TodoNode child = group.children.get(i);
            if(child.type == 4){
                SelectItem select = new SelectItem();
                select.id = child.id;
                select.name = child.name;
                select.checked = true;
                select.original = true;
                selectItems.add(select);
            }
        }

        for(int i=0; i<rootNodes.size(); i++){
            TodoNode child = rootNodes.get(i);
            if(child.type == 4){
                ChildNode listNode = (ChildNode) child;
                if(listNode.groupId != ZERO){
                    continue;
                }
                SelectItem select = new SelectItem();
                select.id = child.id;
                select.name = child.name;
                select.checked = false;
                select.original = false;
                selectItems.add(select);
            }
        }
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        Button btn = view.findViewById(R.id.btn_select);
        // Compares each row with its starting state: an original row now unchecked is to be
        // removed, and a new row now checked is to be added. Unchanged rows are ignored.
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // 遍历已添加的选择列表，如果有脱勾的，进行删除
                ArrayList<SelectItem> removedItems = new ArrayList<>();
                ArrayList<SelectItem> addedItems = new ArrayList<>();
                for(int i=0; i<selectItems.size(); i++){
                    SelectItem item = selectItems.get(i);
                    if(item.original){
                        if(item.checked == false){      // 已脱勾
                            removedItems.add(item);
                        }
                    }else{
                        if(item.checked == true){
                            addedItems.add(item);
                        }
                    }
                }
                // 第3种，如果没有任何选择，直接取消
                if(mode == 3 && addedItems.size() == 0){
                    dlg.dismiss();
                    return;
                }
                // host is cast to GroupFragment, so callers must pass this fragment or an instance
                // of it.
                GroupFragment fragment = (GroupFragment) host;
                // 将已脱勾的列表从组中移回根区域
                for(int i=0; i<removedItems.size(); i++){
                    SelectItem item = removedItems.get(i);
                    ChildNode removeNode = null;
                    for(int j =0; j < group.children.size(); j++){
                        if(group.children.get(j).type == 4 && group.children.get(j).id == item.id){
                            removeNode = (ChildNode) group.children.get(j);
                            fragment.detachFromGroup(removeNode);
                            break;
                        }
                    }
                    if(removeNode != null){
                        fragment.addNode(null, -1, removeNode);
                    }else{
                        System.out.println(String.format("在groupNode:%d的子中未找到需要删除的列表节点:%d", group.id, removeNode.id));
                    }
                }
                // 在根区域将选中的列表移除，加入组的末尾
                for(int i=0; i<addedItems.size(); i++){
                    long itemId = addedItems.get(i).id;
                    ChildNode node = null;
                    for(int j =0; j < fragment.rootNodes.size(); j++){
                        if(fragment.rootNodes.get(j).type == 4 && fragment.rootNodes.get(j).id == itemId){
                            node = (ChildNode) fragment.rootNodes.get(j);
                            break;
                        }
                    }
                    if(node != null){
                        fragment.removeRootNode(node);
                        fragment.addNode(group, group.children.size(), node);
                    }
                }
                // Positions are saved before the reload. Otherwise refreshList would re-sort by
                // the old idx values and undo the moves.
                fragment.saveIndexes();
                // The reload also drops placeholders from groups that now hold lists and adds them
                // to groups emptied by removals.
                fragment.refreshList();
                dlg.dismiss();
            }
        });

        // Built after selectItems is filled; the button is linked so updateButton can set its
        // label and enabled state.
        addRemoveAdapter = new AddRemoveAdapter();
        addRemoveAdapter.fragment = this;
        addRemoveAdapter.selectButton = btn;
        recyclerView = view.findViewById(R.id.re_view);
        recyclerView.setAdapter(addRemoveAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        // Nothing has changed yet, so in mode 3 the button reads 跳过 and stays enabled, while other
        // modes show 选择 disabled.
        addRemoveAdapter.updateButton();
        dlg.setView(view);
        // Touches outside the dialog don't dismiss it, so changes go through the two buttons.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    // 将拥有展开子项的列表根据折叠状态填充到列表中
    public ArrayList<TodoNode> flattenNodes(ArrayList<TodoNode> result){
        result.clear();
        for(int i = 0; i < rootNodes.size(); i++){
            TodoNode cur = rootNodes.get(i);
            result.add(cur);
            if(cur instanceof TodoGroup){
                TodoGroup group = (TodoGroup) cur;
                if(group.collapsed == 0){
                    for(int j=0; j<group.children.size(); j++){
                        TodoNode item = group.children.get(j);
                        if(item instanceof ChildNode || item instanceof PlaceholderNode){
                            result.add(item);
                        }else{
                            System.out.println("flattenAllNodes.未知的Node类型:" + item.type);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Searches only type-2 root nodes and returns null when none matches.
     */
    public TodoGroup findGroup(long id){
        for(int i = 0; i < rootNodes.size(); i++){
            if(rootNodes.get(i).type == 2 && rootNodes.get(i).id == id){
                return (TodoGroup) rootNodes.get(i);
            }
        }
        return null;
    }

    // nodeList与group只能有一个是非空
    public final int getInsertPos(ArrayList<TodoNode> nodeList, TodoGroup group, TodoNode cur){
        int pos = 0;
        if(group == null){
            while(pos < nodeList.size() && cur.idx > nodeList.get(pos).idx){
                pos++;
            }
        }else{
            while(pos < group.children.size() && cur.idx > group.children.get(pos).idx){
                pos++;
            }
        }
        return pos;
    }

    /**
     * Searches the visible rows only, so lists inside a collapsed group return -1 and callers such
     * as refreshItem then do nothing.
     */
    public int indexOfList(int type, long id){
        int i = 0;
        for(; i < this.visibleNodes.size(); i++){
            if(visibleNodes.get(i).type == type && visibleNodes.get(i).id == id){
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as indexOfList, with the type and id taken from the node; a different object
     * with equal type and id also matches.
     */
    public int indexOfNode(TodoNode node){
        int i = 0;
        for(; i < this.visibleNodes.size(); i++){
            if(visibleNodes.get(i).type == node.type && visibleNodes.get(i).id == node.id){
                return i;
            }
        }
        return -1;
    }

    // 在组中的索引
    public int indexInGroup(ChildNode node){
        // Finds the group through node.groupId, then matches children by id alone, without
        // comparing type.
        TodoGroup group = null;
        for(int i = 0; i < rootNodes.size(); i++){
            if(rootNodes.get(i).type == 2 && rootNodes.get(i).id == node.groupId){
                group = (TodoGroup) rootNodes.get(i);
                break;
            }
        }
        for(int j=0; j<group.children.size(); j++){
            if(group.children.get(j).id == node.id){
                return j;
            }
        }
        return -1;
    }

    /**
     * Types 3 and 4 read the groupId of ChildNode; groups (types 1 and 2) are top level and give
     * 0; any other type gives -1.
     */
    public final long getGroupId(TodoNode node){
        if(node.type == 4 || node.type == 3){
            return ((ChildNode) node).groupId;
        }else if(node.type == 5){
            return ((PlaceholderNode) node).groupId;
        }else if(node.type == 2 || node.type == 1){
            return 0;
        }
        return -1;
    }

    // 组中索引
    public int positionOf(TodoNode node) {
        // Groups report their index in rootNodes; lists report their index in their group's
        // children, found through groupId; other types give -1.
        if(node.type == 2){
            for(int i = 0; i < rootNodes.size(); i++){
                if(rootNodes.get(i).type == node.type && rootNodes.get(i).id == node.id){
                    return i;
                }
            }
            return -1;
        }else if(node.type == 4){
            TodoGroup group = findGroup(((ChildNode) node).groupId);
            for(int i = 0; i < group.children.size(); i++){
                if(group.children.get(i).type == node.type && group.children.get(i).id == node.id){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matches by type and id rather than by object identity.
     */
    public int indexOfInRoot(TodoNode node){
        for(int i = 0; i < rootNodes.size(); i++){
            if(rootNodes.get(i).type == node.type && rootNodes.get(i).id == node.id){
                return i;
            }
        }
        return -1;
    }

    /**
     * With no group, the node goes into rootNodes, appended when pos is negative, and a list's
     * stored groupId becomes 0; its in-memory groupId is left as it is, which the dialog clears
     * first through detachFromGroup. With a group, a ChildNode gets the group id in memory and in
     * the database, and other nodes are only inserted. visibleNodes is rebuilt, but the adapter is
     * not notified.
     */
    public void addNode(TodoGroup root, int pos, TodoNode node) {
        if(root == null){
            if(pos < 0){
                rootNodes.add(node);
            }else{
                rootNodes.add(pos, node);
            }
            if(node.type == 4){
                listDb.updateGroupId(node.id, 0L);
            }
        }else{
            if(node instanceof ChildNode){
                // 需要更新组id关系
                ((ChildNode) node).groupId = root.id;
                root.children.add(pos, node);
                listDb.updateGroupId(node.id, root.id);
            }else{
                root.children.add(pos, node);
            }
        }
        flattenNodes(visibleNodes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs must exist before onViewCreated calls refreshList, or the refresh does
        // nothing.
        patientDao = new PatientDao(getActivity());
        countDao = new TodoItemDao(getActivity());
        groupDb = new TodoGroupDao(getActivity());
        listDb = new TodoListDao(getActivity());
    }

    /**
     * The inflated layout contains re_view, which onViewCreated looks up.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_todo_list, container, false);
    }

    /**
     * The type and id sent here return in the result intent that onActivityResult reads under
     * request code 10.
     */
    public final void openTodoList(ChildNode node){
        Intent intent = new Intent(getActivity(), TodoListActivity.class);
        intent.putExtra("list_type", node.type);
        intent.putExtra("list_id", node.id);
        startActivityForResult(intent, 10);
    }

    // 从组中将节点移除
    public boolean detachFromGroup(TodoNode node){
        // Locates the group through the node's groupId and removes the node with
        // List.remove(Object). The groupId is cleared only in memory, and visibleNodes is not
        // rebuilt. Returns false when no type-2 group matches.
        ChildNode item = (ChildNode) node;
        if(node == null){
            return false;
        }
        TodoGroup group = findGroup(item.groupId);
        if(group == null){
            return false;
        }
        boolean bret = group.children.remove(node);
        item.groupId = 0L;
        return bret;
    }

    // 从根区域中将 node 移除
    public boolean removeRootNode(TodoNode node){
        // Removes the first equal element from the top level only; visibleNodes is not rebuilt
        // here.
        return rootNodes.remove(node);
    }

    /**
     * Moves one element with adjacent swaps, shifting the items in between by one place. Example:
     * [a,b,c,d] from 1 to 3 gives [a,c,d,b]; from equal to to leaves the list unchanged.
     */
    public void moveItem(ArrayList<TodoNode> list, int from, int to) {
        if(from < to){
            for(int i = from; i < to; i++){
                Collections.swap(list, i, i+1);
            }
        } else {
            for(int i = from; i > to; i--){
                Collections.swap(list, i, i-1);
            }
        }
    }

    // 更新 listId 对应的列表项中待办数量
    public final void refreshItem(int type, long listId){
        // Works only on visible rows. The count is re-read for any type, but the name is re-read
        // only for type-4 lists, since patient names are built from bed and name. The payload
        // limits the rebind to the badge and the title.
        int pos = this.indexOfList(type, listId);
        if(pos>=0){
            ChildNode child = (ChildNode) visibleNodes.get(pos);
            child.count = countDao.countUncheckedByList(type, listId);     // 更新待办数量
            if(type == 4){
                child.name = listDb.findById(listId).name;
            }
            adapter.notifyItemChanged(pos, "refresh_list_todo_count_name");
        }
    }

    // 为没有子节点的组添加占位节点
    public final void ensurePlaceholders(boolean newItem){
        // Only type-2 groups with no children get a placeholder; a group that already has one has
        // a size above 0, so repeated calls add no second placeholder. newItem is stored for
        // notifyNewItems.
        for(int i = 0; i < rootNodes.size(); i++){
            TodoNode cur = rootNodes.get(i);
            if(cur.type == 2){
                TodoGroup group = ((TodoGroup) cur);
                if(group.children.size() == 0){
                    PlaceholderNode it = new PlaceholderNode(group.id, newItem);
                    group.children.add(it);
                }
            }
        }
    }

    /**
     * Shows selectItems in the dialog; fragment and selectButton are assigned by
     * showAddRemoveDialog before the list is shown.
     */
    public class AddRemoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public AddRemoveCallback fragment;
        public Button selectButton;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
            SelectItem item = selectItems.get(pos);
            AddRemoveHolder h = (AddRemoveHolder) holder;
            h.titleView.setText(item.name);
            h.checkBox.setChecked(item.checked);
            h.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(h, item));
            h.itemView.setOnClickListener(new ItemClickListener(h, item, pos));
        }

        // 由于存在已添加选项关闭，故需要提起判断
        public void updateButton(){
            // Changed means at least one row's checked state differs from its original state. In
            // mode 3 the button stays enabled and only its label follows that result; in other
            // modes it is enabled only when something changed, and its text color follows the
            // enabled state.
            boolean changed = false;
            for(int i=0; i<selectItems.size(); i++){
                if(selectItems.get(i).checked != selectItems.get(i).original){
                    changed = true;
                    break;
                }
            }
            if(dialogMode == 3){
                selectButton.setText(changed ? "添加" : "跳过");
                selectButton.setEnabled(true);
            }else{
                selectButton.setText("选择");
                selectButton.setEnabled(changed);
            }
            selectButton.setTextColor(selectButton.isEnabled() ? getResources().getColor(R.color.skyblue) : getResources().getColor(R.color.lightgray));
        }

        @Override
        public int getItemCount() {
            return selectItems.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddRemoveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_addremove_item, parent, false));
        }
    }

    // -------------------------------------------
    public class AddRemoveHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public ToggleButton checkBox;
        public GroupFragment fragment = GroupFragment.this;
        public AddRemoveHolder(@NonNull View itemView) {
            super(itemView);
            ImageView icon = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.textview);
            checkBox = itemView.findViewById(R.id.toggleButton);
        }
    }

    /**
     * Draws visibleNodes with three view types: 1 for groups, 2 for lists and patients, and 3 for
     * placeholders. listener is the fragment.
     */
    public class NodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<TodoNode> nodes;
        public NodeActionListener listener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            int viewType = this.getItemViewType(position);
            if(viewType == 1){
                TodoGroup group = (TodoGroup) nodes.get(position);
                GroupHolder groupHolder = (GroupHolder) holder;
                groupHolder.title.setText(group.name);
                if (group.collapsed == 0) {
                    groupHolder.icon.setImageResource(R.drawable.arrow_down); // 展开状态的图标
                } else {
                    groupHolder.icon.setImageResource(R.drawable.arrow_right); // 折叠状态的图标
                }
                // A group of type 1 gets no menu button; other groups get GroupMenuClickListener.
                // The whole row toggles collapse through GroupCollapseListener.
                if(group.type == 1){
                    groupHolder.moreButton.setVisibility(View.GONE);
                }else{
                    groupHolder.moreButton.setVisibility(View.VISIBLE);
                    groupHolder.moreButton.setOnClickListener(new GroupMenuClickListener(groupHolder, group));
                }
                groupHolder.itemView.setOnClickListener(new GroupCollapseListener(groupHolder, group));
            }else if(viewType == 2) {
                ChildNode child = (ChildNode) nodes.get(position);
                ListHolder listHolder = (ListHolder) holder;
                listHolder.title.setText(child.name);
                // Any nonzero groupId shows the flag, including the group id that patient rows
                // carry.
                if(child.groupId == 0){
                    listHolder.childFlag.setVisibility(View.GONE);
                }else{
                    listHolder.childFlag.setVisibility(View.VISIBLE);
                }
                // A full bind hides an empty badge with GONE, while the count payload below uses
                // INVISIBLE and also resets the background and text color.
                if(child.count > 0) {
                    listHolder.countView.setBackgroundResource(R.drawable.bg_redpoint);
                    listHolder.countView.setTextColor(getResources().getColor(R.color.white));
                    listHolder.countView.setText(String.format("%d", child.count));
                    listHolder.countView.setVisibility(View.VISIBLE);
                }else{
                    listHolder.countView.setVisibility(View.GONE);
                }
                // Type-3 rows are patients: the row is tagged with the patient id, and the icon
                // follows sex 1, sex 2, or anything else.
                if(child.type == 3){
                    PatientNode patient = (PatientNode) child;
                    listHolder.itemView.setTag(R.id.tag_todo_patient_id, Long.valueOf(patient.id));
                    if(patient.sex == 1){
                        listHolder.icon.setImageResource(R.drawable.man);
                    }else if(patient.sex == 2){
                        listHolder.icon.setImageResource(R.drawable.woman);
                    }else{
                        listHolder.icon.setImageResource(R.drawable.sex_unknown);
                    }
                }else {
                    listHolder.icon.setImageResource(R.drawable.list_blue);
                }

                listHolder.itemView.setOnClickListener(new OpenListClickListener(listHolder, child));
            } else if(viewType == 3){
                // A click on a placeholder receives the group that owns it, looked up through its
                // groupId.
                PlaceholderNode placeholder = (PlaceholderNode) nodes.get(position);
                PlaceholderHolder placeholderHolder = (PlaceholderHolder) holder;
                TodoGroup group = findGroup(placeholder.groupId);
                placeholderHolder.itemView.setOnClickListener(new PlaceholderClickListener(placeholderHolder, group));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if(viewType == 1){
                holder = new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_group_node, parent, false), this);
            }else if(viewType == 2){
                holder = new ListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_list_node, parent, false), this);
            }else if(viewType == 3){
                holder = new PlaceholderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_placeholder_node, parent, false), this);
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }

        @Override
        public int getItemViewType(int position) {
            TodoNode node = nodes.get(position);
            if(node instanceof TodoGroup){
                return 1;
            }else if(node instanceof ChildNode){
                return 2;
            }else if(node instanceof PlaceholderNode){
                return 3;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);  // 调用完整刷新方法
            } else {
                // 更新指定部分
                String payload = payloads.get(0).toString();
                if (payload.equals("refresh_group_collapsed_icon") && holder instanceof GroupHolder) {

                    // 更新组的折叠/展开图标
                    TodoGroup group = (TodoGroup) nodes.get(position);
                    GroupHolder groupHolder = (GroupHolder) holder;
                    if (group.collapsed == 0) {
                        groupHolder.icon.setImageResource(R.drawable.arrow_down);
                    } else {
                        groupHolder.icon.setImageResource(R.drawable.arrow_right);
                    }
                } else if (payload.equals("refresh_list_child_flag") && holder instanceof ListHolder){
                    ChildNode child = (ChildNode) nodes.get(position);
                    ListHolder listHolder = (ListHolder) holder;
                    if(child.groupId == 0){
                        listHolder.childFlag.setVisibility(View.GONE);
                    }else{
                        listHolder.childFlag.setVisibility(View.VISIBLE);
                    }
                }else if(payload.equals("refresh_list_todo_count_name") && holder instanceof ListHolder){
                    ChildNode child = (ChildNode) nodes.get(position);
                    ListHolder listHolder = (ListHolder) holder;
                    if(child.count <= 0) {
                        listHolder.countView.setBackground(null);
                        listHolder.countView.setTextColor(getResources().getColor(R.color.black));
                        listHolder.countView.setVisibility(View.INVISIBLE);
                    }else{
                        listHolder.countView.setBackgroundResource(R.drawable.bg_redpoint);
                        listHolder.countView.setTextColor(getResources().getColor(R.color.white));
                        listHolder.countView.setText(String.format("%d", child.count));
                        listHolder.countView.setVisibility(View.VISIBLE);
                    }
                    listHolder.title.setText(String.format("%s", child.name));
                }
            }
        }
    }

    /**
     * Holds no views of its own; the click action is attached in onBindViewHolder.
     */
    public class PlaceholderHolder extends NodeHolder {

        public PlaceholderHolder(@NonNull View itemView, NodeAdapter adapter) {
            super(itemView, adapter);
        }
    }

    /**
     * Used for both list and patient rows; childFlag marks rows with a nonzero groupId, and
     * countView holds the unchecked-item badge.
     */
    public class ListHolder extends NodeHolder {
        public ImageView icon;
        public TextView title;
        public View childFlag;
        public TextView countView;

        public ListHolder(@NonNull View itemView, NodeAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.textview);
            childFlag = itemView.findViewById(R.id.child_flag);
            countView = itemView.findViewById(R.id.todo_count);
        }
    }

    /**
     * Row of a group: a collapse arrow, a title and a menu button that is hidden for type-1
     * groups.
     */
    public class GroupHolder extends NodeHolder<TodoGroup> {
        public ImageView icon;
        public TextView title;
        public ImageView moreButton;

        public GroupHolder(@NonNull View itemView, NodeAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.textview);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }

    /**
     * Base holder that keeps the adapter that created it and a reference to the enclosing
     * fragment.
     */
    public abstract class NodeHolder<T> extends RecyclerView.ViewHolder {
        public NodeAdapter adapter;
        public GroupFragment fragment = GroupFragment.this;
        public NodeHolder(@NonNull View itemView, NodeAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    /**
     * Sets every offset to 0, so rows sit with no gaps between them.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 0);
        }
    }
}
