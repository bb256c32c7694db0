/*
 * Click handler for a tool row: it passes its SelectedItem to the adapter's listener, which
 * ToolFragment sets to itself and which then runs the item's own listener.
 */
package app.patientlist;

import android.view.View;

import selection.SelectedItem;

public class ToolClickListener implements View.OnClickListener {

    public final SelectedItem tool;
    public final ToolFragment.ToolViewHolder holder;

    public ToolClickListener(ToolFragment.ToolViewHolder holder, SelectedItem tool) {
        this.holder = holder;
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.listener.onItemSelected(tool);
    }
}
