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
        holder.outer.parentId = this.folder.id;
        holder.outer.loadFolders();
    }

    public FolderClickListener(FolderExploreActivity.FolderViewHolder holder, Folder folder) {
        this.holder = holder;
        this.folder = folder;
    }
}
