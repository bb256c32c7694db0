package app.todo.store;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.todo.model.ColorType;

/** 医保 types: the seeded types, and findAll without id 0. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTypeStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ybTypesSeededAndFindAllSkipsZero() {
        ColorTypeDao dao = new ColorTypeDao(context);
        assertEquals("未设置", dao.findById(0).name);
        ColorType added = new ColorType();
        added.name = "公费";
        added.color = "#123456";
        assertEquals(5, dao.insert(added));
        assertEquals(asList("1 自费", "2 省医保", "3 市医保", "4 城乡医保", "5 公费"),
                dao.findAll().stream().map(t -> t.id + " " + t.name).collect(toList()));
    }
}
