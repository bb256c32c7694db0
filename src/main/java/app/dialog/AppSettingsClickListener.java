/*
 * A shared dialog button listener that opens this app's page in the system settings when it is
 * pressed.
 */
package app.dialog;

import android.content.DialogInterface;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

    public static final AppSettingsClickListener INSTANCE = new AppSettingsClickListener();

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
    }
}
