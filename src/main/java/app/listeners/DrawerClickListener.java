/*
 * Opens the home activity's navigation drawer on click, then refreshes the login state and
 * re-checks the login through the activity's token callback. A JSONException from that check is
 * only printed, and the drawer stays open.
 */
package app.listeners;

import android.view.View;

import com.ralrenor.doctortodo.HomeActivity;

import org.json.JSONException;

public final class DrawerClickListener implements View.OnClickListener {

  public final HomeActivity activity;

  public DrawerClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.drawerLayout.openDrawer(this.activity.navigationView);
    // Only checkLogin can raise the JSONException here, because LogoutClickListener calls
    // updateLoginState outside any try block.
    try {
      this.activity.updateLoginState(1);
      this.activity.checkLogin(this.activity.tokenCallback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
