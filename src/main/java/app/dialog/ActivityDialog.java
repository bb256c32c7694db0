/*
 * Wraps a platform dialog so that it shows centred at 90% of the screen width. Show and dismiss
 * only reach the platform while the stored context resolves to an activity that is not finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ralrenor.doctortodo.R;

public class ActivityDialog extends Dialog {
    public Context context;

    public ActivityDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    /**
     * The window attributes are set after the content view and before show. If there is no window,
     * nothing is shown. Example: a display 1080 pixels wide gives a dialog width of 972 pixels.
     */
    public void setContentAndShow(View view) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = (int) (window.getDecorView().getResources().getDisplayMetrics().widthPixels * 0.9);
        params.width = width;
        window.setAttributes(params);
        show();
    }


    @Override
    public void dismiss() {
        // If the context resolves to no activity, or that activity is finishing, the dismiss is
        // skipped without notice and the dialog stays attached.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
        if (activity != null) {
            if (!activity.isFinishing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
        if (activity != null) {
            if (!activity.isFinishing()) {
                super.show();
            }
        }
    }
}
