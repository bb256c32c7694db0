/*
 * Pairs a selectable widget with a selection flag and an id, starting unselected with id 0.
 */
package app.view;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public final class ViewHolder {

    /**
     * 选中
     */
    public boolean selected;
    /**
     * 控件 ID
     */
    @IdRes
    public int viewId;
    /**
     * 控件
     */
    @NonNull
    public final View view;

    /**
     * 构造
     */
    public ViewHolder(SelectableView view) {
        selected = false;
        viewId = 0;
        // The argument must also be a View, or this cast throws ClassCastException.
        this.view = ((View) view);
    }
}
