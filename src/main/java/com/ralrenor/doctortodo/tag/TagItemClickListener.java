/*
 * Click handler for one row in the tag picker; it copies that row's tag name into the picker's
 * text box.
 */
package com.ralrenor.doctortodo.tag;

import android.view.View;

import app.model.Tag;

public class TagItemClickListener implements View.OnClickListener {

    public final TagSelectorActivity.TagSelectorAdapter adapter;
    public final int position;

    public TagItemClickListener(TagSelectorActivity.TagSelectorAdapter tagSelectorAdapter, int position) {
        this.adapter = tagSelectorAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The row is looked up by the position captured at bind time, and the cast requires the
        // adapter's listener to be a TagSelectorActivity.
        Tag item = adapter.items.get(position);
        ((TagSelectorActivity) adapter.selectListener).editBox.setText(item.name);
    }


}
