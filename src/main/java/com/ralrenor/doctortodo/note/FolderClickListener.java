/*
 * Opens a folder when its row is clicked. It sets the owning explore activity's parentId to the
 * clicked folder's id and only then calls loadFolders, so that call sees the new id.
 */
package com.ralrenor.doctortodo.note;

import android.view.View;

import model.Folder;

/**
 * 文件夹的点击事件
 */
public class FolderClickListener implements View.OnClickListener {
    public final Folder folder;
    public final FolderExploreActivity.FolderViewHolder holder;

    @Override
    public void onClick(View v) {
        //进入文件夹
        holder.activity.parentId = this.folder.id;
        holder.activity.loadFolders();
    }

    public FolderClickListener(FolderExploreActivity.FolderViewHolder holder, Folder folder) {
        this.holder = holder;
        this.folder = folder;
    }
}
