package app.toast;

import android.content.Context;

/**
 * The list screen's item-actions holder: it keeps the callback that item actions report to.
 */
public class ItemActions {
    public ItemActionListener callback;

    public ItemActions(Context context) {
    }

    public interface ItemActionListener {
    }
}
