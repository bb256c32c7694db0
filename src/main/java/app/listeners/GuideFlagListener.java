/*
 * The last step of the home screen guide chain. When its guide is dismissed, it records in the
 * private Config preferences that the patient guide has been played.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrenor.doctortodo.HomeActivity;

import app.guide.GuideViewBuilder;

public class GuideFlagListener implements GuideViewBuilder.VisibilityListener {

  public final HomeActivity activity;

  public GuideFlagListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onShown() {
  }

  @Override
  public void onDismiss() {
    SharedPreferences sp = activity.getSharedPreferences("Config", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    // Any code that reads this flag must use exactly this key, spelling included.
    editor.putBoolean("bPlayedGuild_patient", true);
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply();
  }
}
