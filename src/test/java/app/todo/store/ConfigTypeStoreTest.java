/*
 * Runs the settings and type DAOs under Robolectric against a freshly seeded database, so each
 * assertion depends on the seeded rows being present.
 */
package app.todo.store;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.todo.model.ColorType;
import model.Config;

/** Settings and 医保 types: the seeded DEFAULT_DAYS and types, ConfigDao by key, findAll without id 0. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTypeStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configByKey() {
        ConfigDao dao = new ConfigDao(context);
        // The seeded default is read before anything is written.
        assertEquals("14", dao.findByKey("DEFAULT_DAYS").value);
        Config days = new Config();
        days.key = "DEFAULT_DAYS";
        days.value = "7";
        // update matches on key, so the existing DEFAULT_DAYS row changes and no second row is
        // added.
        dao.update(days);
        assertEquals("7", dao.findByKey("DEFAULT_DAYS").value);
        Config other = new Config();
        other.key = "OTHER";
        other.value = "x";
        dao.insert(other);
        assertEquals("x", dao.findByKey("OTHER").value);
        dao.delete("OTHER");
        // A missing key returns null, not an empty Config.
        assertNull(dao.findByKey("OTHER"));
    }

    @Test
    public void ybTypesSeededAndFindAllSkipsZero() {
        ColorTypeDao dao = new ColorTypeDao(context);
        // Id 0 is seeded even though findAll leaves it out.
        assertEquals("未设置", dao.findById(0).name);
        ColorType added = new ColorType();
        added.name = "公费";
        added.color = "#123456";
        // insert returns the new id; 5 means ids 1 to 4 were seeded.
        assertEquals(5, dao.insert(added));
        // findAll lists by ascending id and skips id 0, so the new type comes last.
        assertEquals(asList("1 自费", "2 省医保", "3 市医保", "4 城乡医保", "5 公费"),
                dao.findAll().stream().map(t -> t.id + " " + t.name).collect(toList()));
    }
}
