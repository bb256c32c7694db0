package com.ralrenor.doctortodo.todo;

import static com.ralrenor.doctortodo.todo.TodoScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.todo.model.TodoItem;
import app.todo.store.TodoItemDao;
import app.todo.store.TodoListDao;

/** The list screen, opened from the todo tab: add, tick, collapse, reorder, swipe, select, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class TodoListTest {

    static TodoListActivity listWithThreeItems(HomeActivity home) {
        TodoListActivity list = openList(home, "临时事项列表");
        add(list, "抽血");
        add(list, "换药");
        add(list, "会诊");
        assertEquals(asList("[ ]会诊", "[ ]换药", "[ ]抽血"), rows(list.recyclerView));
        return list;
    }

    @Test
    public void addedItemsAreTickedIntoTheDoneSectionAndBack() {
        HomeActivity home = home();
        TodoListActivity list = listWithThreeItems(home);
        assertEquals(View.VISIBLE, list.findViewById(R.id.floatbtn_add).getVisibility());
        RecyclerView rv = list.recyclerView;
        // Ticking 换药 by its box and 会诊 by the box's parent moves both below the 已完成 header,
        // keeping their earlier order. Item 2, 换药, is stored as checked with a completion time.
        row(rv, 1).findViewById(R.id.checkbox).performClick();
        row(rv, 0).findViewById(R.id.checkbox_parent).performClick();
        assertEquals(asList("[ ]抽血", "已完成 2", "[x]会诊", "[x]换药"), rows(rv));
        TodoItem done = new TodoItemDao(list).findById(2);
        assertEquals(1, done.checked);
        assertNotNull(done.completeDatetime);
        // Tapping the header collapses the done section. The second tap below opens it again.
        row(rv, 1).performClick();
        assertEquals(asList("[ ]抽血", "已完成 2"), rows(rv));
        row(rv, 1).performClick();
        row(rv, 2).findViewById(R.id.checkbox).performClick();
        // Unticking 会诊 puts it back at the top of the open items.
        assertEquals(asList("[ ]会诊", "[ ]抽血", "已完成 1", "[x]换药"), rows(rv));
        list.loadItems();
        assertEquals(asList("[ ]会诊", "[ ]抽血", "已完成 1", "[x]换药"), rows(rv));
        back(home, list);
        assertEquals("2", ((TextView) row(tree(home), 2).findViewById(R.id.todo_count)).getText().toString());
    }

    @Test
    public void dragSwipeAndSelectionDelete() {
        HomeActivity home = home();
        TodoListActivity list = listWithThreeItems(home);
        RecyclerView rv = list.recyclerView;
        TodoSwipeCallback callback = new TodoSwipeCallback(list);
        // a long press both selects the row and picks it up; it is dragged two rows down
        row(rv, 0).performLongClick();
        assertTrue(list.selectionMode);
        RecyclerView.ViewHolder dragged = laidOut(rv).findViewHolderForAdapterPosition(0);
        // The drag is replayed through the callback: pick up the holder, move it past positions 1
        // and 2, then release. The release ends selection mode.
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(rv, dragged, laidOut(rv).findViewHolderForAdapterPosition(1));
        callback.onMove(rv, dragged, laidOut(rv).findViewHolderForAdapterPosition(2));
        callback.clearView(rv, dragged);
        assertFalse(list.selectionMode);
        list.loadItems();
        // After reloading, 会诊 is last, so the new order was stored.
        assertEquals(asList("[ ]换药", "[ ]抽血", "[ ]会诊"), rows(rv));

        // A left swipe on 抽血 deletes item 1 from the store.
        callback.onSwiped(laidOut(rv).findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        assertEquals(asList("[ ]换药", "[ ]会诊"), rows(rv));
        assertNull(new TodoItemDao(list).findById(1));

        add(list, "查房");
        // Rows are now 查房, 换药, 会诊. A long press selects 查房, and a tap adds 会诊, so the count reads
        // 2 and the add button hides.
        row(rv, 0).performLongClick();
        row(rv, 2).performClick();
        assertEquals("2", ((TextView) list.findViewById(R.id.selection_selcount)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.floatbtn_add).getVisibility());
        // Deleting the selection leaves 换药 and closes the selection panel.
        list.findViewById(R.id.selection_del).performClick();
        assertEquals(asList("[ ]换药"), rows(rv));
        list.loadItems();
        assertEquals(asList("[ ]换药"), rows(rv));
        assertFalse(list.selectionMode);
        assertEquals(View.GONE, list.findViewById(R.id.selection_panel).getVisibility());
    }

    @Test
    public void customListIsRenamedAndDeletedWithItsItems() {
        HomeActivity home = home();
        TodoListActivity list = listWithThreeItems(home);
        menu(list, R.id.menuitem_rename_todolist);
        // A name of one space is refused, and the dialog stays open.
        save(" ");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        save("交班");
        // The toolbar title shows the new name followed by " - 待办列表".
        assertEquals("交班 - 待办列表", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        back(home, list);
        assertEquals(asList("病人待办", "我的待办", "交班"), rows(tree(home)));

        list = openList(home, "交班");
        menu(list, R.id.menuitem_delete_todolist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(home).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertNull(new TodoListDao(home).findById(1));
        // The tab's third row now has no text view, so it shows as "-".
        assertEquals(asList("病人待办", "我的待办", "-"), rows(tree(home)));
        home.onResume();
        // After onResume, Home's total count badge is GONE.
        assertEquals(View.GONE, home.findViewById(R.id.tv_todo_count).getVisibility());
    }
}
