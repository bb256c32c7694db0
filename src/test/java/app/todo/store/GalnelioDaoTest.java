/*
 * Stores a record, reads it back by id and by listAll, and checks the raw t_galnelio columns with
 * StoreRows.rows, where each row comes back as one comma-joined string.
 */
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

import app.model.RecordItem;

/** 三史 records: a full round trip, the comma lists kept as written, eat and marriage stored by name. */
@RunWith(RobolectricTestRunner.class)
public class GalnelioDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void roundTripWithListsAndNames() {
        GalnelioDao dao = new GalnelioDao(context);
        RecordItem r = new RecordItem();
        r.bed = "12";
        r.name = "李四";
        r.eat = 2;
        r.marriage = 3;
        r.isGuomin = 1;
        r.guomin = "青霉素,磺胺";
        r.chuanranbing = "乙肝,结核";
        r.illness = "高血压,糖尿病";
        r.needCheckItems = "血常规,胸片";
        r.smokeCountPerDay = 10;
        r.spouse = 1;
        r.father = 2;
        r.mother = 3;
        r.children = 4;
        // insert returns the new row's id, which every later lookup uses.
        long id = dao.insert(r);
        RecordItem back = dao.findById(id);
        assertEquals(asList("李四", "青霉素,磺胺", "乙肝,结核", "高血压,糖尿病", "血常规,胸片"),
                asList(back.name, back.guomin, back.chuanranbing, back.illness, back.needCheckItems));
        assertEquals(asList(2, 3, 1, 10, 1, 2, 3, 4), asList(back.eat, back.marriage, back.isGuomin,
                back.smokeCountPerDay, back.spouse, back.father, back.mother, back.children));
        // eat 2 and marriage 3 are stored as the names "YES" and "DIVORCED", not as numbers.
        assertEquals(asList("YES,DIVORCED"), rows("SELECT eat, marriage FROM t_galnelio WHERE id=?", String.valueOf(id)));

        back.eat = 0;
        back.marriage = 4;
        dao.update(back);
        // get(0) assumes this is the table's only row.
        RecordItem updated = dao.listAll().get(0);
        assertEquals(asList(0, 4), asList(updated.eat, updated.marriage));
        // eat 0 is stored as SQL null yet reads back as 0, and marriage 4 is stored as "WIDOWED".
        assertEquals(asList("null,WIDOWED"), rows("SELECT eat, marriage FROM t_galnelio WHERE id=?", String.valueOf(id)));
        dao.delete(id);
        // After delete, findById returns null.
        assertNull(dao.findById(id));
    }
}
