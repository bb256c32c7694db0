package app.todo.store;

import static app.todo.store.StoreRows.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.todo.model.ChildNode;
import app.todo.model.TodoAlarm;
import app.todo.model.TodoItem;

/** The todo side of the store: the seeded groups and list, item order and unchecked counts, alarms. */
@RunWith(RobolectricTestRunner.class)
public class TodoStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts an item with its list type, list id and checked flag; the insert fills item.id,
     * which the findById calls below use.
     */
    private static TodoItem item(TodoItemDao dao, int listType, long listId, int checked) {
        TodoItem item = new TodoItem();
        item.listType = listType;
        item.listId = listId;
        item.text = "t" + listId;
        item.checked = checked;
        dao.insert(item);
        return item;
    }

    @Test
    public void seededGroupsAndList() {
        // Each row reads as "id,type,name"; the two seeded groups have ids -1 and 1.
        assertEquals(asList("-1,1,病人待办", "1,2,我的待办"), rows("SELECT id, type, name FROM t_todo_group ORDER BY id"));
        ChildNode list = new TodoListDao(context).findById(1);
        assertEquals("临时事项列表", list.name);
        assertEquals(4, list.type);
        assertEquals(1, list.groupId);
    }

    @Test
    public void itemOrderAndUncheckedCounts() {
        TodoItemDao dao = new TodoItemDao(context);
        TodoItem a = item(dao, 3, 7, 0);
        TodoItem b = item(dao, 3, 7, 1);
        TodoItem c = item(dao, 3, 8, 0);
        item(dao, 4, 1, 0);
        // The starting index is read back, not assumed; only offsets from it are asserted.
        int idxA = dao.findById(a.id).idx;
        // each list numbers its own items
        assertEquals(idxA + 1, dao.findById(b.id).idx);
        // Item c is in list 8, so it gets the same starting index as a in list 7.
        assertEquals(idxA, dao.findById(c.id).idx);
        // Swaps a and b by giving each the other's index.
        dao.updateIndex(a.id, idxA + 1);
        dao.updateIndex(b.id, idxA);
        assertEquals(idxA + 1, dao.findById(a.id).idx);
        assertEquals(idxA, dao.findById(b.id).idx);

        // In list 7 only a is unchecked; b was inserted checked.
        assertEquals(1, dao.countUncheckedByList(3, 7));
        // Type 3 has two unchecked items, a in list 7 and c in list 8; the type 4 item is counted
        // separately.
        assertEquals(2, dao.countUncheckedByListType(3));
        assertEquals(1, dao.countUncheckedByListType(4));
        a.checked = 1;
        // update saves the new checked flag, so both counts drop by one.
        dao.update(a);
        assertEquals(0, dao.countUncheckedByList(3, 7));
        assertEquals(1, dao.countUncheckedByListType(3));
    }

    @Test
    public void alarmPerTodo() {
        TodoAlarmDao dao = new TodoAlarmDao(context);
        TodoAlarm alarm = new TodoAlarm();
        alarm.todoId = 5;
        alarm.alarmDatetime = "2030-01-02 08:00:00";
        alarm.workRequestId = "work-1";
        dao.insert(alarm);
        TodoAlarm found = dao.findByTodoId(5);
        assertEquals("2030-01-02 08:00:00", found.alarmDatetime);
        assertEquals("work-1", found.workRequestId);
        assertNull(dao.findByTodoId(6));
        dao.delete(5);
        assertNull(dao.findByTodoId(5));
    }
}
