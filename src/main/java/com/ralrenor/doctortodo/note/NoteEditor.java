package com.ralrenor.doctortodo.note;

import android.content.Context;
import android.util.AttributeSet;

import jp.wasabeef.richeditor.RichEditor;

/**
 * The note editor: RichEditor with exec opened to the toolbar listeners that send their own
 * RE.* scripts.
 */
public class NoteEditor extends RichEditor {

    public NoteEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void exec(String trigger) {
        super.exec(trigger);
    }
}
