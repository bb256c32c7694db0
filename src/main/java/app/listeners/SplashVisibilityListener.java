/*
 * Runs the splash activity's system UI setup again each time the system UI visibility changes. The
 * visibility flags it receives are ignored.
 */
package app.listeners;

import android.view.View;

import com.ralrenor.doctortodo.SplashActivity;

public final class SplashVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

  public final SplashActivity activity;

  @Override
  public final void onSystemUiVisibilityChange(int visibility) {
    activity.setupSystemUi();
  }

  public SplashVisibilityListener(SplashActivity activity) {
    this.activity = activity;
  }

}
