/*
 * Returns true only when every listed permission is granted, and stops at the first one that is
 * not. An empty array returns true.
 */
package app.listeners;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

  public static boolean hasPermissions(Activity activity, String[] permissions) {
    for (int i = 0; i < permissions.length; i++)
      if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED)
        return false;

    return true;
  }

}
