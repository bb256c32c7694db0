package com.ralrenor.doctortodo.todo;

import static com.ralrenor.doctortodo.todo.TodoScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import app.patientlist.GroupFragment;
import app.patientlist.TodoDragCallback;
import app.todo.model.ChildNode;
import app.todo.model.TodoItem;
import app.todo.store.TodoItemDao;
import app.todo.store.TodoListDao;

/** The todo tab: groups and lists from the toolbar and the group menu, collapse, drag; open counts. */
@RunWith(RobolectricTestRunner.class)
public class TodoTabTest {

    /** The tree as the database holds it, read again. */
    static List<String> reloaded(HomeActivity home) {
        // Refreshing first makes the titles come from the stored tree rather than from the
        // adapter's in-memory moves.
        home.todoFragment.refreshList();
        return rows(tree(home));
    }

    static Menu groupMenu(HomeActivity home, String group) {
        // The group's row is found by its first matching title, so two groups with the same name
        // would open the upper one's menu.
        row(tree(home), rows(tree(home)).indexOf(group)).findViewById(R.id.btn_more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /** Taps the rows named in the open add/remove dialog, then its select button. */
    static void pick(String button, String... names) {
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView lists = d.findViewById(R.id.re_view);
        for (String name : names) {
            // The bound and laidOut are re-read on each pass so every position has a bound view
            // holder; each row whose text equals a name is clicked, so a duplicate title is
            // clicked twice.
            for (int i = 0; i < laidOut(lists).getAdapter().getItemCount(); i++) {
                View row = row(lists, i);
                if (((TextView) row.findViewById(R.id.textview)).getText().toString().equals(name)) {
                    row.performClick();
                }
            }
        }
        TextView select = d.findViewById(R.id.btn_select);
        // The button text shows the dialog's mode: 添加 when a new group is filled, 选择 from the
        // group menu, 跳过 when nothing is picked.
        assertEquals(button, select.getText().toString());
        select.performClick();
        idle();
    }

    @Test
    public void groupsAndListsFromTheToolbarAndTheGroupMenu() {
        HomeActivity home = home();
        RecyclerView tree = tree(home);
        assertEquals(asList("病人待办", "我的待办", "临时事项列表"), rows(tree));

        menu(home, R.id.menuitem_create_list_node);
        save("查房");
        TodoListActivity list = Robolectric.buildActivity(TodoListActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("查房 - 待办列表", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        ChildNode stored = new TodoListDao(home).findById(list.listId);
        // A list made from the toolbar is stored as type 4 with groupId 0, outside any group.
        assertEquals(4, stored.type);
        assertEquals(0, stored.groupId);
        back(home, list);
        assertEquals(asList("病人待办", "我的待办", "临时事项列表", "查房"), rows(tree));

        menu(home, R.id.menuitem_create_group_node);
        save("病区");
        assertEquals("将列表添加到组中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());
        pick("添加", "查房");
        // A grouped list is shown right under its group's row.
        assertEquals(asList("病人待办", "我的待办", "临时事项列表", "病区", "查房"), reloaded(home));

        // Clicking the group's row folds it and a second click opens it again; the fold survives
        // refreshList.
        row(tree, 3).performClick();
        assertEquals(asList("病人待办", "我的待办", "临时事项列表", "病区"), reloaded(home));
        row(tree, 3).performClick();
        assertEquals(5, reloaded(home).size());

        groupMenu(home, "病区").performIdentifierAction(R.id.rename_group, 0);
        save("病区二");
        groupMenu(home, "病区二").performIdentifierAction(R.id.addremove_list, 0);
        pick("选择", "查房");
        // Picking a list that is already in the group takes it out; the empty group then shows a
        // "-" placeholder row and the list follows ungrouped.
        assertEquals(asList("病人待办", "我的待办", "临时事项列表", "病区二", "-", "查房"), reloaded(home));

        Menu menu = groupMenu(home, "病区二");
        // The same menu item reads 删除组 on a user group and 取消分组列表 on 我的待办.
        assertEquals("删除组", menu.findItem(R.id.cancel_group).getTitle().toString());
        menu.performIdentifierAction(R.id.cancel_group, 0);
        menu = groupMenu(home, "我的待办");
        assertEquals("取消分组列表", menu.findItem(R.id.cancel_group).getTitle().toString());
        menu.performIdentifierAction(R.id.cancel_group, 0);
        assertEquals(asList("病人待办", "查房", "临时事项列表"), rows(tree));
        assertEquals(asList("病人待办", "查房", "临时事项列表"), reloaded(home));
    }

    /** Drags a row as ItemTouchHelper does: picked up, moved over each target in turn, dropped. */
    static void drag(GroupFragment tab, int from, int... targets) {
        // Laid out first so findViewHolderForAdapterPosition returns holders instead of null.
        RecyclerView rv = laidOut((RecyclerView) tab.getView());
        TodoDragCallback callback = new TodoDragCallback(tab);
        RecyclerView.ViewHolder dragged = rv.findViewHolderForAdapterPosition(from);
        // Zero movement flags would mean the row cannot be dragged at all.
        assertTrue(callback.getMovementFlags(rv, dragged) != 0);
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        for (int target : targets) {
            // Layout is redone before each target because every onMove shifts adapter positions.
            callback.onMove(rv, dragged, laidOut(rv).findViewHolderForAdapterPosition(target));
        }
        // clearView is the drop; idle then runs the work it posts.
        callback.clearView(rv, dragged);
        idle();
    }

    @Test
    public void dragReordersListsAndMovesThemBetweenGroups() {
        HomeActivity home = home();
        GroupFragment tab = home.todoFragment;
        menu(home, R.id.menuitem_create_list_node);
        save("查房");
        menu(home, R.id.menuitem_create_group_node);
        save("病区");
        pick("跳过");
        // Skipping the pick leaves 病区 empty, shown with its "-" placeholder.
        assertEquals(asList("病人待办", "我的待办", "临时事项列表", "查房", "病区", "-"), rows(tree(home)));
        // past the empty group's placeholder and back onto it: 查房 joins 病区
        drag(tab, 3, 5, 4);
        assertEquals(asList("病人待办", "我的待办", "临时事项列表", "病区", "查房"), reloaded(home));
        // onto a list of another group
        drag(tab, 4, 2);
        assertEquals(asList("病人待办", "我的待办", "查房", "临时事项列表", "病区", "-"), reloaded(home));
        // a group over the other (the dragged group folds while it moves)
        drag(tab, 4, 1);
        assertEquals(asList("病人待办", "病区", "-", "我的待办", "查房", "临时事项列表"), reloaded(home));
        ChildNode moved = new TodoListDao(home).findById(2);
        // The database, not only the shown order, records the move: list 2 now holds groupId 1.
        assertEquals(1, moved.groupId);
        // and down over the expanded group: the rows shown follow it past that group's lists
        drag(tab, 1, 2);
        // Read from the tree without refreshList, so this checks the order the adapter shows.
        assertEquals(asList("病人待办", "我的待办", "查房", "临时事项列表", "病区", "-"), rows(tree(home)));
    }

    static void addItems(HomeActivity home, int listType, long listId, int open, int done) {
        TodoItemDao dao = new TodoItemDao(home);
        // The first open items are stored unchecked (0) and the rest checked (1), named item0,
        // item1 and so on in insert order.
        for (int i = 0; i < open + done; i++) {
            TodoItem item = new TodoItem();
            item.listType = listType;
            item.listId = listId;
            item.text = "item" + i;
            item.checked = i < open ? 0 : 1;
            dao.insert(item);
        }
    }

    @Test
    public void treeCountsOpenItemsAndOpensPatientLists() {
        HomeActivity home = home();
        // the sample patient (id 1) shows in 病人待办 once it has open items
        addItems(home, 3, 1, 2, 1);
        addItems(home, 4, 1, 3, 2);
        assertEquals(asList("病人待办", "701-1 王红（示例）", "我的待办", "临时事项列表"), reloaded(home));
        // Counts show open items only: the patient list has 2 open of 3.
        assertEquals("2", ((TextView) row(tree(home), 1).findViewById(R.id.todo_count)).getText().toString());
        // Row 3 is 我的待办, showing the 3 open items of the five stored as type 4, list 1.
        assertEquals("3", ((TextView) row(tree(home), 3).findViewById(R.id.todo_count)).getText().toString());
        // a patient's list has no rename or delete
        TodoListActivity patientList = openList(home, "701-1 王红（示例）");
        assertEquals("701-1 王红（示例） - 待办列表", ((Toolbar) patientList.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(0, ((Toolbar) patientList.findViewById(R.id.toolbar)).getMenu().size());
        // Open items come newest first (item1 before item0), then a header with the done count,
        // then the done items.
        assertEquals(asList("[ ]item1", "[ ]item0", "已完成 1", "[x]item2"), rows(patientList.recyclerView));
    }
}
