/*
 * Runs the note list and note screens as two separately built Robolectric activities and joins
 * them by hand. open takes the intent the list started for a result and builds the note from it,
 * and returnTo hands the finished note's result back through receiveResult, so the list's result
 * handler runs as it would on a device. Each toolbar menu is read only after idling the main
 * looper, and cards are read after a fixed layout so their view holders exist. The first test
 * takes one note through create, edit, a back press with and without changes, and delete. The
 * second seeds the store and deletes two checked cards in manage mode.
 */
package com.ralrenor.doctortodo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RecordItem;
import app.todo.store.GalnelioDao;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 病史采集便签: a note created, listed, edited and deleted from the list; and a multi-delete. */
@RunWith(RobolectricTestRunner.class)
public class GalnelioTest {

    private static void idle() {
        // Runs the work posted to the main thread, such as menu inflation and list reloads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Menu menu(Activity a) {
        // Idle first because the toolbar menu is filled by posted work; read too early it may be
        // empty.
        idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work, such as saving and finishing, needs the looper run before
        // the effects can be checked.
        idle();
    }

    /** Opens the note screen the list asked for (request 18), with its menu built. */
    private static GalnelioActivity open(GalnelioListActivity list) {
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // 18 is the request code the list's handler must match, so a different code would leave
        // the list stale.
        assertEquals(18, started.requestCode);
        GalnelioActivity note = Robolectric.buildActivity(GalnelioActivity.class, started.intent).setup().get();
        menu(note);
        return note;
    }

    /** The closed note screen's result, handed back to the list. */
    private static void returnTo(GalnelioListActivity list, GalnelioActivity note) {
        // Only a finishing note has set the result that is handed on.
        assertTrue(note.isFinishing());
        // The note's own intent is passed as the request it answers.
        shadowOf(list).receiveResult(note.getIntent(), shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        idle();
    }

    /** The card at a position, after laying out the list. */
    private static View card(GalnelioListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        // Without measure and layout no view holder is bound and findViewHolderForAdapterPosition
        // returns null; a position past the 2000-pixel height would too.
        rv.layout(0, 0, 1080, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cardTitle(GalnelioListActivity list, int position) {
        return ((TextView) card(list, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void noteCreatedListedEditedAndDeleted() {
        GalnelioListActivity list = Robolectric.buildActivity(GalnelioListActivity.class).setup().get();
        menu(list).performIdentifierAction(R.id.menuitem_add, 0);

        // Create: a new note, saved with its button.
        GalnelioActivity note = open(list);
        // A new note has nothing to delete, so its delete item is hidden.
        assertFalse(menu(note).findItem(R.id.menuitem_delete).isVisible());
        note.bedNoEdit.setText("12");
        note.nameEdit.setText("张三");
        note.guominYesButton.setChecked(true);
        note.qmsBox.setChecked(true);
        note.haBox.setChecked(true);
        note.gxyBox.setChecked(true);
        note.tnbBox.setChecked(true);
        note.smokeBox.setChecked(true);
        note.smokeCountEdit.setText("20");
        note.fatherDieButton.setChecked(true);
        note.findViewById(R.id.saveBtn).performClick();
        returnTo(list, note);

        assertEquals(1, list.items.size());
        assertEquals("12 张三", cardTitle(list, 0));
        RecordItem saved = new GalnelioDao(list).findById(list.items.get(0).id);
        // Checked boxes are stored as their codes joined by commas in box order.
        assertEquals("QMS,HA", saved.guomin);
        assertEquals("GXY,TNB", saved.illness);
        assertEquals(20, saved.smokeCountPerDay);
        // The father-deceased button is stored as 3.
        assertEquals(3, saved.father);

        // Edit: the card opens the note filled in; back without a change closes at once.
        card(list, 0).performClick();
        note = open(list);
        assertEquals("12", note.bedNoEdit.getText().toString());
        assertTrue(note.haBox.isChecked() && note.tnbBox.isChecked() && note.fatherDieButton.isChecked());
        assertFalse(note.tbBox.isChecked() || note.qgBox.isChecked());
        // Back with no change finishes at once, with no dialog.
        note.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(note.isFinishing());
        returnTo(list, note);

        // A change asks to save on back.
        card(list, 0).performClick();
        note = open(list);
        note.nameEdit.setText("李四");
        note.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A changed note asks before leaving and only finishes once confirm saves it.
        assertFalse(note.isFinishing());
        confirm();
        returnTo(list, note);
        // The list reloads from the returned result, so the card shows the new name.
        assertEquals("12 李四", cardTitle(list, 0));

        // Delete from the note's menu, after a confirm.
        card(list, 0).performClick();
        note = open(list);
        Menu noteMenu = menu(note);
        assertTrue(noteMenu.findItem(R.id.menuitem_delete).isVisible());
        noteMenu.performIdentifierAction(R.id.menuitem_delete, 0);
        confirm();
        returnTo(list, note);
        assertTrue(list.items.isEmpty());
        assertNull(new GalnelioDao(list).findById(saved.id));
    }

    @Test
    public void checkedNotesDeletedTogether() {
        // The records go into the store before the list activity is built, so its first load shows
        // all three.
        GalnelioDao dao = new GalnelioDao(RuntimeEnvironment.getApplication());
        for (String bed : new String[]{"1", "2", "3"}) {
            RecordItem r = new RecordItem();
            r.bed = bed;
            r.name = "";
            r.eat = 3;
            r.marriage = 1;
            r.spouse = r.father = r.mother = r.children = 1;
            dao.insert(r);
        }
        GalnelioListActivity list = Robolectric.buildActivity(GalnelioListActivity.class).setup().get();
        Menu menu = menu(list);
        assertEquals(3, list.items.size());
        menu.performIdentifierAction(R.id.menuitem_manage, 0);
        assertTrue(menu.findItem(R.id.menuitem_select_all).isVisible());
        // Delete-selected stays disabled until a card is checked.
        assertFalse(menu.findItem(R.id.menuitem_delete_selected).isEnabled());

        // In manage mode a card click toggles its checkbox instead of opening the note.
        card(list, 0).performClick();
        card(list, 2).performClick();
        assertTrue(((CheckBox) card(list, 2).findViewById(R.id.checkbox)).isChecked());
        // The unchecked middle card is the one that must survive.
        String kept = list.items.get(1).bed;
        assertTrue(menu.findItem(R.id.menuitem_delete_selected).isEnabled());
        menu.performIdentifierAction(R.id.menuitem_delete_selected, 0);
        confirm();

        assertEquals(1, dao.listAll().size());
        assertEquals(kept, list.items.get(0).bed);
        // Deleting ends manage mode: select-all is hidden and the item reads 管理 again.
        assertFalse(menu.findItem(R.id.menuitem_select_all).isVisible());
        assertEquals("管理", menu.findItem(R.id.menuitem_manage).getTitle().toString());
    }
}
