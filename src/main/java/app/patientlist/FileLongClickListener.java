/*
 * Long-press handler for a note row that records the row's adapter position as the selection and
 * returns false, so Android still goes on to show the context menu.
 */
package app.patientlist;

import android.view.View;

public class FileLongClickListener implements View.OnLongClickListener {

    public final NoteFolderFragment.FileViewHolder holder;

    public FileLongClickListener(NoteFolderFragment.FileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.selectedPosition = holder.getAbsoluteAdapterPosition();

        return false;
    }
}
