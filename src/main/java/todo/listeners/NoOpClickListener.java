package todo.listeners;

import android.content.DialogInterface;

/**
 * Shared stateless instance. A click does nothing, and the dialog closes as usual.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
