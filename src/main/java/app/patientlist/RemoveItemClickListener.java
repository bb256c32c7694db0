package app.patientlist;

import android.view.View;

import app.model.ChildNode;

public class RemoveItemClickListener implements View.OnClickListener {
    public final TodoListFragment.ListHolder holder;
    public final ChildNode item;

    public RemoveItemClickListener(TodoListFragment.ListHolder p_holder, ChildNode p_item) {
        holder = p_holder;
        item = p_item;
    }

    @Override
    public void onClick(View v) {
        ((TodoListFragment) holder.adapter.listener).onOpenTodoList(item);
    }
}
