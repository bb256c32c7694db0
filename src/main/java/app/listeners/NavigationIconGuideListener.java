/*
 * The third step of the home screen guide. When the step before it is dismissed, it finds the
 * toolbar's navigation button and shows a highlight guide on it. It passes GuideFlagListener as
 * the next step, which marks the guide as played.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.HomeActivity;

import java.util.ArrayList;

import app.components.NavigationIconGuideComponent;
import app.guide.GuideViewBuilder;

public class NavigationIconGuideListener implements GuideViewBuilder.VisibilityListener {
  public final HomeActivity activity;

  @Override
  public void onShown() {
  }

  @Override
  public void onDismiss() {
    Toolbar toolbar = activity.toolbar;
    // The navigation button is found by its content description. When the toolbar has none, a
    // temporary one called navigationIcon is set so the search has text to match.
    boolean hasDescription = !TextUtils.isEmpty(toolbar.getNavigationContentDescription());
    String contentDescription = hasDescription ? (String) toolbar.getNavigationContentDescription() : "navigationIcon";
    // 临时设置内容描述, 以便按文字找到导航按钮
    toolbar.setNavigationContentDescription(contentDescription);
    ArrayList<View> outViews = new ArrayList<View>();

    // This collects every toolbar view whose content description matches, and the first one is
    // used as the target.
    toolbar.findViewsWithText(outViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    View v = null;
    // If nothing matches, v stays null and the builder gets a null target view.
    if (outViews.size() > 0) {
      v = outViews.get(0);
    }
    // The toolbar's description is cleared again only when it was the temporary one.
    if (!hasDescription) {
      toolbar.setNavigationContentDescription(null);
    }

    GuideViewBuilder builder = new GuideViewBuilder();
    builder.setTargetView(v);
    builder.setAlpha(100);
    builder.setHighlightCorner(10);
    builder.setHighlightPadding(5);
    builder.setVisibilityListener(new GuideFlagListener(activity));
    builder.addComponent(new NavigationIconGuideComponent());
    builder.build().show(activity);
  }

  public NavigationIconGuideListener(HomeActivity activity) {
    this.activity = activity;
  }

}
