package app.dialog;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
    }
}
