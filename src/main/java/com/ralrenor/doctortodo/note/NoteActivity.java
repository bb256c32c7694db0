/*
 * Opens the note named by note_id, or starts a new one in folder_id, and fills the title box and
 * the NoteEditor from it. Each format button gets its own listener object holding this activity.
 * Two global layout listeners watch the root view; onGlobalLayout detects when the keyboard comes
 * and goes and shows or hides the format bar and the attribute panel. The two toggles switch
 * between the style and the alignment panels. Photos are saved under imagesDir and inserted as
 * file URIs. saveNote runs on back or up, and on a first save it also moves the temporary photo
 * folder under the new id.
 */
package com.ralrenor.doctortodo.note;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.ralrenor.doctortodo.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import app.listeners.AppUtils;
import app.listeners.PermissionChecker;
import app.note.listeners.AlignToggleListener;
import app.note.listeners.BlackColorOrNewTodoClickListener;
import app.note.listeners.BoldOrPatientMemoClickListener;
import app.note.listeners.BulletListClickListener;
import app.note.listeners.DarkGrayOrTodoCheckClickListener;
import app.note.listeners.EditorFocusHideListener;
import app.note.listeners.EditorFocusShowListener;
import app.note.listeners.GreenColorClickListener;
import app.note.listeners.Heading1ClickListener;
import app.note.listeners.Heading2ClickListener;
import app.note.listeners.HeadingOrZhuSuSaveClickListener;
import app.note.listeners.IndentClickListener;
import app.note.listeners.JustifyRightClickListener;
import app.note.listeners.KeyboardHeightListener;
import app.note.listeners.MultiActionClickListener;
import app.note.listeners.NoOpRichEditorListener;
import app.note.listeners.NumberedListClickListener;
import app.note.listeners.OrangeColorClickListener;
import app.note.listeners.OutdentClickListener;
import app.note.listeners.RedColorClickListener;
import app.note.listeners.RemoveFormatClickListener;
import app.note.listeners.ResetEditorClickListener;
import app.note.listeners.SetFontSize1ClickListener;
import app.note.listeners.SetFontSize2ClickListener;
import app.note.listeners.SetFontSize3ClickListener;
import app.note.listeners.SetFontSize4ClickListener;
import app.note.listeners.SetFontSize5ClickListener;
import app.note.listeners.SetFontSize6ClickListener;
import app.note.listeners.SetItalicClickListener;
import app.note.listeners.SetJustifyCenterClickListener;
import app.note.listeners.SetJustifyLeftClickListener;
import app.note.listeners.SetParagraphClickListener;
import app.note.listeners.ShowTakePhotoPopupClickListener;
import app.note.listeners.StrikeThroughClickListener;
import app.note.listeners.StyleToggleListener;
import app.note.listeners.TakePhotoPopupWindow;
import app.note.listeners.ToolbarToggleClickListener;
import app.note.listeners.UnderlineClickListener;
import app.patientlist.DismissOrEditorColorListener;
import app.patientlist.DismissOrHeadingListener;
import app.patientlist.DismissOrInsertListener;
import app.todo.store.NoteDao;
import model.NoteRecord;

/**
 * The rich-text note editor. Extras folder_id and note_id (0: a new note in that folder); the
 * title and the editor's HTML are saved to t_note when the screen is left. Photos live in
 * NoteImages/<note id>/, or in NoteImages/_newnote_temp/ until a new note has an id.
 */
public class NoteActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The three request codes are distinct so the result callbacks can tell camera, picker and
     * permission apart.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_PHOTO = 2;
    public static final int REQUEST_CAMERA_PERMISSION = 3;
    public static final String NEW_NOTE_IMAGES = "_newnote_temp";

    public NoteDao noteDao;
    public NoteRecord note;
    public EditText titleEdit;
    public NoteEditor editor;
    /**
     * Holds the last state found by onGlobalLayout, so only changes are acted on.
     */
    public boolean keyboardVisible = false;
    // the format bar above the keyboard, and the panel that takes the keyboard's place
    public View toolbarLayout;
    public View attrLayout;
    public View rootLayout;
    public View stylePanel;
    public View alignPanel;
    public CompoundButton styleToggle;
    public CompoundButton alignToggle;
    /**
     * Kept so setToggleChecked can reattach them after a silent change.
     */
    public CompoundButton.OnCheckedChangeListener styleToggleListener;
    public CompoundButton.OnCheckedChangeListener alignToggleListener;
    public int lastVisibleHeight = 0;
    public int lastKeyboardHeight = 0;
    public TakePhotoPopupWindow actionPopup;
    /**
     * The camera result carries only a result code, so the target file is remembered here until
     * onActivityResult.
     */
    public File photoFile;

    // the take/pick buttons of the photo popup
    public View.OnClickListener photoChoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before either choice acts.
            actionPopup.dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                // If the camera permission is missing it is requested, and
                // onRequestPermissionsResult opens the camera once it is granted.
                if (PermissionChecker.hasPermissions(NoteActivity.this, permissions)) {
                    openCamera();
                } else {
                    ActivityCompat.requestPermissions(NoteActivity.this, permissions, REQUEST_CAMERA_PERMISSION);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        noteDao = new NoteDao(this);
        long noteId = getIntent().getLongExtra("note_id", 0);
        // An id of 0, or an id the DAO does not find, both lead to a new record below.
        note = noteId == 0 ? null : noteDao.findById(noteId);
        if (note == null) {
            note = new NoteRecord();
            note.folderId = getIntent().getLongExtra("folder_id", 0);
            // photos left by a new note that was never saved
            AppUtils.deleteDirectory(new File(AppUtils.getNoteImagesDir(this), NEW_NOTE_IMAGES).getAbsolutePath());
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // id 0 marks a note not yet inserted, so the title says new note until the first save.
        toolbar.setTitle(note.id == 0 ? "新建笔记" : "编辑笔记");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootLayout = findViewById(R.id.noteActivityRootView);
        toolbarLayout = findViewById(R.id.note_toolbar);
        attrLayout = findViewById(R.id.note_attr);
        stylePanel = findViewById(R.id.note_style_panel);
        alignPanel = findViewById(R.id.note_align_panel);
        titleEdit = findViewById(R.id.edt_title);
        titleEdit.setText(note.title);
        titleEdit.setOnFocusChangeListener(new EditorFocusHideListener(this));

        editor = findViewById(R.id.editor);
        // the photos are files of the app, shown by the editor's page
        editor.getSettings().setAllowFileAccess(true);
        editor.setPlaceholder("笔记内容");
        // The stored HTML goes in as is, with photos referenced by file paths.
        editor.setHtml(note.content);
        editor.setOnTextChangeListener(new NoOpRichEditorListener(this));
        editor.setOnFocusChangeListener(new EditorFocusShowListener(this));

        styleToggle = findViewById(R.id.toggle_style);
        alignToggle = findViewById(R.id.toggle_align);
        styleToggleListener = new StyleToggleListener(this);
        alignToggleListener = new AlignToggleListener(this);
        styleToggle.setOnCheckedChangeListener(styleToggleListener);
        alignToggle.setOnCheckedChangeListener(alignToggleListener);
        bind(R.id.btn_photo, new ShowTakePhotoPopupClickListener(this));
        // Undo is handled by the editor itself.
        bind(R.id.btn_undo, v -> editor.undo());
        bind(R.id.btn_keyboard, new ToolbarToggleClickListener(this));
        bind(R.id.btn_hide, new ResetEditorClickListener(this));

        // Each button gets a separate listener instance bound to this activity, so changing one
        // button does not affect the others.
        bind(R.id.btn_bold, new BoldOrPatientMemoClickListener(this, 0));
        bind(R.id.btn_italic, new SetItalicClickListener(this));
        bind(R.id.btn_underline, new UnderlineClickListener(this));
        bind(R.id.btn_strike, new StrikeThroughClickListener(this));
        bind(R.id.btn_remove_format, new RemoveFormatClickListener(this));
        bind(R.id.btn_h1, new Heading1ClickListener(this));
        bind(R.id.btn_h2, new Heading2ClickListener(this));
        bind(R.id.btn_h3, new DismissOrHeadingListener(this, 1));
        bind(R.id.btn_h4, new HeadingOrZhuSuSaveClickListener(this, 0));
        bind(R.id.btn_paragraph, new SetParagraphClickListener(this));
        bind(R.id.btn_size1, new SetFontSize1ClickListener(this));
        bind(R.id.btn_size2, new SetFontSize2ClickListener(this));
        bind(R.id.btn_size3, new SetFontSize3ClickListener(this));
        bind(R.id.btn_size4, new SetFontSize4ClickListener(this));
        bind(R.id.btn_size5, new SetFontSize5ClickListener(this));
        bind(R.id.btn_size6, new SetFontSize6ClickListener(this));
        bind(R.id.btn_black, new BlackColorOrNewTodoClickListener(this, 0));
        bind(R.id.btn_darkgray, new DarkGrayOrTodoCheckClickListener(this, 0));
        bind(R.id.btn_skyblue, new MultiActionClickListener(this, 0));
        bind(R.id.btn_red, new RedColorClickListener(this));
        bind(R.id.btn_orange, new OrangeColorClickListener(this));
        bind(R.id.btn_green, new GreenColorClickListener(this));
        bind(R.id.btn_bg_yellow, new DismissOrEditorColorListener(this, 1));
        bind(R.id.btn_bg_clear, new DismissOrInsertListener(this, 1));
        bind(R.id.btn_align_left, new SetJustifyLeftClickListener(this));
        bind(R.id.btn_align_center, new SetJustifyCenterClickListener(this));
        bind(R.id.btn_align_right, new JustifyRightClickListener(this));
        bind(R.id.btn_indent, new IndentClickListener(this));
        bind(R.id.btn_outdent, new OutdentClickListener(this));
        bind(R.id.btn_bullets, new BulletListClickListener(this));
        bind(R.id.btn_numbers, new NumberedListClickListener(this));

        // Both listeners run on every layout pass of the root view.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void bind(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /**
     * Tracks the keyboard: the format bar comes with it while the editor has focus, and goes with
     * it unless the attribute panel has taken its place.
     */
    @Override
    public void onGlobalLayout() {
        // r receives the part of the window not covered by the keyboard or the system bars.
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        int height = rootLayout.getRootView().getHeight();
        // a window that lost over a quarter of its height lies under the keyboard
        boolean visible = height - r.bottom > height / 4;
        // Layout passes that do not change the state return here, so open panels are not reset on
        // every pass.
        if (visible == keyboardVisible) {
            return;
        }
        keyboardVisible = visible;
        if (visible) {
            // When the keyboard comes up, the panel closes and both toggles are cleared without
            // running their listeners. The bar shows only if the editor, not the title, has focus.
            attrLayout.setVisibility(View.GONE);
            resetToggleButtons();
            toolbarLayout.setVisibility(editor.hasFocus() ? View.VISIBLE : View.GONE);
        } else if (attrLayout.getVisibility() != View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * "a" opens the style panel, "align" the alignment panel, one at a time; unchecking the open
     * one goes back to typing.
     */
    public static void handleToggleChecked(NoteActivity activity, CompoundButton button, boolean checked, String tag) {
        // Unchecking either toggle returns to typing, which also clears both toggles and closes
        // the panel.
        if (!checked) {
            activity.setEditorEnabled(true);
            return;
        }
        // The other toggle is cleared silently, so its listener does not re-enable the editor.
        activity.setToggleChecked(button == activity.styleToggle ? activity.alignToggle : activity.styleToggle, false);
        // Any tag other than "a" or "align" hides both panels.
        activity.stylePanel.setVisibility("a".equals(tag) ? View.VISIBLE : View.GONE);
        activity.alignPanel.setVisibility("align".equals(tag) ? View.VISIBLE : View.GONE);
        // with the keyboard up, KeyboardShowHandler shows them once it is hidden
        if (!activity.keyboardVisible) {
            activity.toolbarLayout.setVisibility(View.VISIBLE);
            activity.attrLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Sets a toggle without running its listener. */
    public void setToggleChecked(CompoundButton button, boolean checked) {
        // Without the listener detached, setChecked would fire it and call handleToggleChecked.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        // The listener is chosen by identity: styleToggle gets its own listener, and any other
        // button gets the alignment one.
        button.setOnCheckedChangeListener(button == styleToggle ? styleToggleListener : alignToggleListener);
    }

    public void resetToggleButtons() {
        setToggleChecked(styleToggle, false);
        setToggleChecked(alignToggle, false);
    }

    /** Enabling closes the attribute panel and puts the caret and the keyboard in the editor. */
    public void setEditorEnabled(boolean enabled) {
        // Disabling only turns input off, while enabling also restores the typing state below.
        editor.setInputEnabled(enabled);
        if (enabled) {
            attrLayout.setVisibility(View.GONE);
            resetToggleButtons();
            // The editor takes focus first, so the soft keyboard opens for it.
            editor.focusEditor();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The photo folder of this note. */
    public File imagesDir() {
        // id 0 uses the shared temporary folder. mkdirs creates the folder when it is missing and
        // does nothing when it already exists.
        File dir = new File(AppUtils.getNoteImagesDir(this), note.id == 0 ? NEW_NOTE_IMAGES : String.valueOf(note.id));
        dir.mkdirs();
        return dir;
    }

    public void openCamera() {
        // A random UUID name keeps photos in one folder from overwriting each other.
        photoFile = new File(imagesDir(), UUID.randomUUID().toString() + ".jpg");
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.ralrenor.doctortodo.fileProvider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app access to write to the content Uri.
        AppUtils.grantUriPermissions(this, intent, uri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was requested, so only the first result is checked. A denial does
        // nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker inserts nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // photoFile is the file set by openCamera, which the camera has written.
            editor.insertImage("file://" + photoFile.getAbsolutePath(), "photo");
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            // a picked photo is copied into the note's folder, so the note keeps it
            File file = new File(imagesDir(), UUID.randomUUID().toString() + ".jpg");
            try {
                // The content is read through the content Uri and written to the new file.
                AppUtils.copyUriContent(this, data.getData(), Uri.fromFile(file));
                editor.insertImage("file://" + file.getAbsolutePath(), "photo");
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed copy a toast is shown and no image is inserted.
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the title and the editor's HTML to t_note. An untouched new note is not kept, and an
     * unchanged note keeps its modification time. An empty title becomes "无标题笔记".
     */
    public void saveNote() {
        String title = titleEdit.getText().toString().trim();
        // A null HTML is treated as empty.
        String content = editor.getHtml() == null ? "" : editor.getHtml();
        // Example: a new note with a blank title and an empty body is not inserted at all.
        if (note.id == 0 && title.isEmpty() && content.isEmpty()) {
            return;
        }
        if (title.isEmpty()) {
            title = "无标题笔记";
        }
        // This check comes after the default title, so an untitled note saved earlier as "无标题笔记"
        // with the same body is not written again.
        if (note.id != 0 && title.equals(note.title) && content.equals(note.content)) {
            return;
        }
        note.title = title;
        note.content = content;
        // An existing note is updated in place.
        if (note.id != 0) {
            noteDao.update(note);
            return;
        }
        // insert must give note.id its new value, since the folder name and the update below use
        // it.
        noteDao.insert(note);
        // the new note's photos move to the folder named after its id
        File temp = new File(AppUtils.getNoteImagesDir(this), NEW_NOTE_IMAGES);
        // The temporary folder exists once imagesDir has run for this new note, even if no photo
        // was actually inserted.
        if (temp.exists()) {
            File dir = new File(AppUtils.getNoteImagesDir(this), String.valueOf(note.id));
            temp.renameTo(dir);
            // Inserted images hold absolute file paths, so the temporary path in the HTML is
            // rewritten to the new folder and stored with a second update.
            note.content = content.replace(temp.getAbsolutePath(), dir.getAbsolutePath());
            noteDao.update(note);
        }
    }

    @Override
    public void onBackPressed() {
        // Saving runs before the default back handling finishes the activity.
        saveNote();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up saves the same way as back before closing.
            saveNote();
            finish();
            return true;
        }
        // Other items go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
