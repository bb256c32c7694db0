/*
 * Applies the splash activity's system UI setup again on every change in system UI visibility,
 * whatever the new flags are.
 */
package app.listeners;

import android.view.View;

import com.ralrenor.doctortodo.SplashActivity;

public final class SplashVisibilityWatcher implements View.OnSystemUiVisibilityChangeListener {

  public final SplashActivity activity;

  @Override
  public final void onSystemUiVisibilityChange(int visibility) {
    activity.setupSystemUi();
  }

  public SplashVisibilityWatcher(SplashActivity activity) {
    this.activity = activity;
  }

}
