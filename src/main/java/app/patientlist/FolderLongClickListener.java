/*
 * Long-press handler for a folder row; it stores the row's adapter position for the context menu
 * and returns false so the menu is still shown.
 */
package app.patientlist;

import android.view.View;

public class FolderLongClickListener implements View.OnLongClickListener {

    public final NoteFolderFragment.FolderViewHolder holder;

    public FolderLongClickListener(NoteFolderFragment.FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.selectedPosition = holder.getAbsoluteAdapterPosition();

        return false;
    }
}
