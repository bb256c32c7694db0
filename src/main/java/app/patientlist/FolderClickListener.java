/*
 * Click handler for a folder row that descends into that folder: it sets the owning fragment's
 * current folder id, then refresh() reloads both lists for it.
 */
package app.patientlist;

import android.view.View;

import model.Folder;

public class FolderClickListener implements View.OnClickListener {

    public final NoteFolderFragment.FolderViewHolder holder;
    public final Folder folder;

    public FolderClickListener(NoteFolderFragment.FolderViewHolder holder, Folder folder) {
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        NoteFolderFragment fragment = holder.owner;
        fragment.parentId = folder.id;
        fragment.refresh();
    }
}
