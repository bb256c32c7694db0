/*
 * Click listener set on each recycle-bin row. Taking a click leaves the list, the selection and
 * the stored data unchanged.
 */
package com.ralrenor.doctortodo.note;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public ItemClickListener(NoteRecycleBinActivity.ItemViewHolder itemViewHolder) {
    }

    @Override
    public void onClick(View v) {

    }
}
