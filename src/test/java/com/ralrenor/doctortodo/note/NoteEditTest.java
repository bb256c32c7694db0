/*
 * Tests the note editor opened from the note tab, using NoteScreens helpers to reach it and to
 * bring its result back home. The editor is a WebView whose page never runs here. The test plays
 * the page's part: it reports typing by passing a re-callback URL to the shadow's WebViewClient,
 * and it reads what the activity sends to the page as the last evaluated javascript. Each test
 * starts the editor for a result, acts in it, closes it, and hands the result home with returnTo
 * so the note list and the stored rows can be checked. The FileProvider's static root cache is
 * cleared before and after each test.
 */
package com.ralrenor.doctortodo.note;

import static com.ralrenor.doctortodo.note.NoteScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import app.listeners.AppUtils;
import app.todo.store.NoteDao;
import model.NoteRecord;

/** The note editor, opened from the note tab: a new note, an edited one, its buttons, photos, keyboard. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditTest {

    /** FileProvider keeps the roots it first saw in a static cache, while each test has its own folders. */
    @Before
    @After
    public void forgetFileProviderRoots() {
        // The field is private, so ReflectionHelpers reaches it by name; clearing the map drops
        // every cached provider at once.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The editor's page reports what was typed, as it does on each input. */
    static void type(NoteActivity note, String html) {
        shadowOf(note.editor).getWebViewClient().shouldOverrideUrlLoading(note.editor, "re-callback://" + Uri.encode(html));
    }

    /** The picture an insertImage script inserts. */
    static String url(String script) {
        assertTrue(script.startsWith("javascript:RE.insertImage('file://"));
        return script.substring(script.indexOf('\'') + 1, script.indexOf("', 'photo'"));
    }

    static String sent(NoteActivity note) {
        // The shadow keeps only the most recent script, so each check must read it straight after
        // the action that sent it.
        return shadowOf(note.editor).getLastEvaluatedJavascript();
    }

    static NoteActivity open(HomeActivity home, ShadowActivity.IntentForResult[] started) {
        NoteActivity note = follow(home, NoteActivity.class, started);
        // Robolectric's WebView never loads editor.html itself, so onPageFinished is called by
        // hand with the asset's URL.
        shadowOf(note.editor).getWebViewClient().onPageFinished(note.editor, "file:///android_asset/editor.html");
        return note;
    }

    @Test
    public void fabOpensANewNoteInTheCurrentFolder() {
        HomeActivity home = noteTab();
        menuClick(home, R.id.menuitem_note_create_folder);
        nameDialog("病房");
        row(home, 0).performClick();
        // The fragment's parentId is the folder now being shown, 病房, so a note made with the fab
        // should belong to it.
        long folderId = home.noteFragment.parentId;
        // A one-element array lets follow() return the started intent as well as the screen.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];

        // left untouched, a new note is not kept
        home.findViewById(R.id.floatbtn_add).performClick();
        NoteActivity note = open(home, started);
        note.onBackPressed();
        returnTo(home, started[0], note);
        assertTrue(names(home).isEmpty());

        home.findViewById(R.id.floatbtn_add).performClick();
        note = open(home, started);
        // The -1 defaults would expose a missing extra; a new note carries the folder's id and
        // note_id 0.
        assertEquals(folderId, started[0].intent.getLongExtra("folder_id", -1));
        assertEquals(0, started[0].intent.getLongExtra("note_id", -1));
        assertEquals("新建笔记", ((Toolbar) note.findViewById(R.id.toolbar)).getTitle().toString());
        ((EditText) note.findViewById(R.id.edt_title)).setText("3床 术后");
        type(note, "<p>体温正常</p>");
        // Back saves the title and the typed HTML, and the result handed home refreshes the
        // folder's list.
        note.onBackPressed();
        returnTo(home, started[0], note);
        assertEquals(asList("3床 术后"), names(home));
        NoteRecord saved = new NoteDao(home).findByFolderId(folderId).get(0);
        assertEquals("<p>体温正常</p>", saved.content);
    }

    @Test
    public void tappedNoteIsEditedAndSaved() {
        // The note is inserted directly through the DAO so the test can give it an old
        // modification time.
        NoteDao dao = new NoteDao(RuntimeEnvironment.getApplication());
        NoteRecord record = new NoteRecord();
        record.title = "查房";
        record.content = "<b>5床</b>";
        dao.insert(record);
        SQLiteDatabase db = dao.getWritableDatabase();
        // The table holds only this note, so the UPDATE without a WHERE changes just its row.
        db.execSQL("UPDATE t_note SET last_modify_datetime='2000-01-01 08:00:00'");
        db.close();
        HomeActivity home = noteTab();
        row(home, 0).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        NoteActivity note = open(home, started);
        // A tapped row passes the note's own id, so the editor loads that note instead of starting
        // a new one.
        assertEquals(record.id, started[0].intent.getLongExtra("note_id", -1));
        assertEquals("查房", ((EditText) note.findViewById(R.id.edt_title)).getText().toString());
        // the note's HTML is handed to the editor's page once it has loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The content is URI-encoded inside setHtml, so tags and non-ASCII text arrive at the page
        // as percent escapes.
        assertEquals("javascript:RE.setHtml('%3Cb%3E5%E5%BA%8A%3C%2Fb%3E');", sent(note));
        // each button sends its command to the page
        int[] buttons = {R.id.btn_bold, R.id.btn_italic, R.id.btn_underline, R.id.btn_strike, R.id.btn_remove_format,
                R.id.btn_h1, R.id.btn_h2, R.id.btn_h3, R.id.btn_h4, R.id.btn_paragraph, R.id.btn_size1, R.id.btn_size6,
                R.id.btn_black, R.id.btn_darkgray, R.id.btn_skyblue, R.id.btn_red, R.id.btn_orange, R.id.btn_green,
                R.id.btn_bg_yellow, R.id.btn_bg_clear, R.id.btn_bullets, R.id.btn_numbers, R.id.btn_indent, R.id.btn_outdent,
                R.id.btn_align_left, R.id.btn_align_center, R.id.btn_align_right, R.id.btn_undo};
        // scripts[i] is the command expected from buttons[i], so both arrays must keep the same
        // length and order. Each command is sent as "javascript:" + script + ";".
        String[] scripts = {"RE.setBold()", "RE.setItalic()", "RE.setUnderline()", "RE.setStrikeThrough()", "RE.removeFormat()",
                "RE.setHeading('1')", "RE.setHeading('2')", "RE.setHeading('3')", "RE.setHeading('4')",
                "document.execCommand('formatBlock', false, '<p>')", "RE.setFontSize('1')", "RE.setFontSize('6')",
                "RE.setTextColor('#000000')", "RE.setTextColor('#666666')", "RE.setTextColor('#1E90FF')",
                "RE.setTextColor('#E53935')", "RE.setTextColor('#FB8C00')", "RE.setTextColor('#43A047')",
                "RE.setTextBackgroundColor('#FFFF00')", "RE.setTextBackgroundColor('transparent')", "RE.setBullets()",
                "RE.setNumbers()", "RE.setIndent()", "RE.setOutdent()", "RE.setJustifyLeft()", "RE.setJustifyCenter()",
                "RE.setJustifyRight()", "RE.undo()"};
        for (int i = 0; i < buttons.length; i++) {
            note.findViewById(buttons[i]).performClick();
            assertEquals("javascript:" + scripts[i] + ";", sent(note));
        }

        ((EditText) note.findViewById(R.id.edt_title)).setText("查房 周一");
        type(note, "<b>5床</b> 出院");
        // This time the toolbar's navigation button saves and closes, not the back key.
        navigationButton(note).performClick();
        returnTo(home, started[0], note);
        assertEquals(asList("查房 周一"), names(home));
        NoteRecord saved = dao.findById(record.id);
        assertEquals("<b>5床</b> 出院", saved.content);
        // Saving rewrote the modification time, so the old value set at the start is gone.
        assertNotEquals("2000-01-01 08:00:00", column("t_note", "last_modify_datetime", record.id));
    }

    /** The keyboard rises (or falls, at 0): the window's visible part shrinks by its height. */
    static void keyboard(NoteActivity note, int height) {
        View decor = note.getWindow().getDecorView();
        // Robolectric shows no keyboard. Instead, the display is made shorter than the decor view
        // by height, and a global layout pass is dispatched so the activity can read the gap as
        // the keyboard. For example, with a decor 800 tall and height 200, the display becomes
        // 600.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.getHeight() - height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
    }

    static boolean keyboardAsked(NoteActivity note) {
        // This reads the shadow's record of whether the app last asked the soft keyboard to show
        // or to hide.
        return shadowOf((InputMethodManager) note.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void toolbarsFollowTheKeyboard() throws Exception {
        HomeActivity home = noteTab();
        home.findViewById(R.id.floatbtn_add).performClick();
        NoteActivity note = open(home, new ShadowActivity.IntentForResult[1]);
        CompoundButton style = note.findViewById(R.id.toggle_style);
        CompoundButton align = note.findViewById(R.id.toggle_align);

        // typing the title: the keyboard comes without the format bar
        keyboard(note, 200);
        // With the focus in the title rather than the editor, the format bar stays hidden even
        // though the keyboard is up.
        assertEquals(View.GONE, note.toolbarLayout.getVisibility());
        // the editor takes the focus (Robolectric's WebView cannot, so the platform's call is made here)
        note.editor.getOnFocusChangeListener().onFocusChange(note.editor, true);
        assertEquals(View.VISIBLE, note.toolbarLayout.getVisibility());

        // "Aa" puts the style panel, 0.8 of the keyboard's height, in the keyboard's place
        style.performClick();
        // The style toggle asks the keyboard to hide before its panel takes that space.
        assertFalse(keyboardAsked(note));
        keyboard(note, 0);
        // they come 5 ms after the keyboard is asked to go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals(View.VISIBLE, note.toolbarLayout.getVisibility());
        assertEquals(View.VISIBLE, note.attrLayout.getVisibility());
        // 160 is 0.8 of the 200-pixel keyboard measured earlier, so the panel keeps that height
        // after the keyboard has gone.
        assertEquals(160, note.attrLayout.getLayoutParams().height);
        assertEquals(View.VISIBLE, note.stylePanel.getVisibility());
        // the alignment panel takes its place
        align.performClick();
        assertEquals(View.GONE, note.stylePanel.getVisibility());
        assertEquals(View.VISIBLE, note.alignPanel.getVisibility());
        // The two panel toggles exclude each other: checking align unchecks style.
        assertFalse(style.isChecked());

        // the keyboard button goes back to typing
        note.findViewById(R.id.btn_keyboard).performClick();
        assertTrue(keyboardAsked(note));
        // Going back to typing closes the attribute area and unchecks whichever panel toggle was
        // on.
        assertEquals(View.GONE, note.attrLayout.getVisibility());
        assertFalse(align.isChecked());
        keyboard(note, 200);
        note.editor.getOnFocusChangeListener().onFocusChange(note.editor, true);
        assertEquals(View.VISIBLE, note.toolbarLayout.getVisibility());
        // and the hide button puts all away
        note.findViewById(R.id.btn_hide).performClick();
        // Hide asks the keyboard to go; once the display reports no keyboard, both bars are gone.
        assertFalse(keyboardAsked(note));
        keyboard(note, 0);
        assertEquals(View.GONE, note.toolbarLayout.getVisibility());
        assertEquals(View.GONE, note.attrLayout.getVisibility());
    }

    @Test
    public void photosAreCopiedIntoTheNoteAndInserted() throws Exception {
        HomeActivity home = noteTab();
        home.findViewById(R.id.floatbtn_add).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        NoteActivity note = open(home, started);

        // from the album: the picked file is copied in
        File picked = new File(note.getCacheDir(), "album.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        note.findViewById(R.id.btn_photo).performClick();
        note.actionPopup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // The album is opened for a result with ACTION_GET_CONTENT; receiveResult delivers the
        // chosen Uri to the activity's result handler.
        ShadowActivity.IntentForResult pick = shadowOf(note).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(note).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String picture = url(sent(note));
        assertTrue(picture.contains("/NoteImages/" + NoteActivity.NEW_NOTE_IMAGES + "/"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(picture.substring(7)).toPath()));

        // from the camera, once it may be used
        note.findViewById(R.id.btn_photo).performClick();
        note.actionPopup.getContentView().findViewById(R.id.btn_take_photo).performClick();
        // The first press on the camera button only requests the CAMERA permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(note).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(note.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted in the shadow application, and the result callback is called
        // by hand, since Robolectric leaves the request pending. After that the capture intent is
        // started.
        note.onRequestPermissionsResult(NoteActivity.REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult take = shadowOf(note).getNextStartedActivityForResult();
        // The capture intent carries an EXTRA_OUTPUT Uri. No camera runs, so the test writes the
        // two bytes there through the content resolver.
        try (OutputStream out = note.getContentResolver().openOutputStream(take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{4, 5});
        }
        // The result carries no data intent, so the photo must be taken from the EXTRA_OUTPUT
        // file.
        shadowOf(note).receiveResult(take.intent, Activity.RESULT_OK, null);
        String photo = url(sent(note));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(photo.substring(7)).toPath()));

        // saved, the new note's photos move to its own folder
        type(note, "<p>伤口</p><img src=\"" + picture + "\" alt=\"photo\"><img src=\"" + photo + "\" alt=\"photo\">");
        note.onBackPressed();
        returnTo(home, started[0], note);
        // The note was made at the root, which has folder id 0.
        NoteRecord saved = new NoteDao(home).findByFolderId(0).get(0);
        String dir = new File(AppUtils.getNoteImagesDir(note), String.valueOf(saved.id)).getAbsolutePath();
        // Splitting on src=" leaves the text before the first image in part 0, and each image's
        // URL at the start of parts 1 and 2.
        String[] urls = saved.content.split("src=\"");
        assertTrue(urls[1].startsWith("file://" + dir + "/") && urls[2].startsWith("file://" + dir + "/"));
        // Both files moved into the folder named by the note's id, and the temporary folder was
        // removed.
        assertEquals(2, new File(dir).list().length);
        assertFalse(new File(AppUtils.getNoteImagesDir(note), NoteActivity.NEW_NOTE_IMAGES).exists());
    }
}
