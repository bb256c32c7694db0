/*
 * Click listener for a dialog's negative button. When dismissOnClick is set, it requests dismissal
 * first, then passes the same dialog and BUTTON_NEGATIVE to the optional wrapped listener, so that
 * listener runs after the dismiss request.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeButtonListener implements View.OnClickListener {

    public final ActivityDialog dialog;

    public final DialogInterface.OnClickListener listener;

    public final boolean dismissOnClick;

    public NegativeButtonListener(boolean dismissOnClick, ActivityDialog dialog, DialogInterface.OnClickListener listener) {
        this.dismissOnClick = dismissOnClick;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if(dismissOnClick) {
            dialog.dismiss();
        }

        if(listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
