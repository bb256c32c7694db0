/*
 * The second step of the home screen guide. When the patient list step is dismissed, it highlights
 * the activity's primaryGuideView. Dismissing that guide starts NavigationIconGuideListener, and
 * after it GuideFlagListener.
 */
package app.listeners;

import com.ralrenor.doctortodo.HomeActivity;

import app.components.PrimaryGuideComponent;
import app.guide.GuideViewBuilder;

public class PrimaryGuideListener implements GuideViewBuilder.VisibilityListener {
  public final HomeActivity activity;

  @Override
  public void onShown() {
  }

  @Override
  public void onDismiss() {
    GuideViewBuilder builder = new GuideViewBuilder();
    builder.setTargetView(activity.primaryGuideView);
    builder.setAlpha(100);
    builder.setHighlightCorner(10);
    builder.setHighlightPadding(5);
    // This links the chain forward: dismissing this guide runs the navigation icon step.
    builder.setVisibilityListener(new NavigationIconGuideListener(activity));
    builder.addComponent(new PrimaryGuideComponent());
    builder.build().show(activity);
  }

  public PrimaryGuideListener(HomeActivity activity) {
    this.activity = activity;
  }

}
