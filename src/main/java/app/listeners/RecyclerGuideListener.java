/*
 * The first step of the home screen guide chain. When the earlier guide is dismissed, it
 * highlights the top row of the patient list. It then hands off to PrimaryGuideListener.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.HomeActivity;

import app.components.RecyclerGuideComponent;
import app.guide.GuideViewBuilder;

public class RecyclerGuideListener implements GuideViewBuilder.VisibilityListener {
  public final HomeActivity activity;

  @Override
  public void onShown() {
  }

  // 上一个引导关闭后, 在列表第一项上显示引导
  @Override
  public void onDismiss() {
    View v = null;
    RecyclerView.LayoutManager layoutManager = activity.patientListFragment.recyclerView.getLayoutManager();
    // getChildAt(0) gives the first attached row, which is the topmost visible item and not
    // necessarily adapter position 0.
    if(layoutManager.getChildCount() > 0){
      v = layoutManager.getChildAt(0);
    }
    if (v == null) {
      Log.d("HomeActivity", "showGuideView2: v==null");
      // No patient row to point at: go on with the next step, so the guide still ends
      new PrimaryGuideListener(activity).onDismiss();
      return;
    }
    GuideViewBuilder builder = new GuideViewBuilder();
    builder.setTargetView(v);
    builder.setAlpha(100);
    // A corner radius of 20 here, where the later steps use 10.
    builder.setHighlightCorner(20);
    builder.setHighlightPadding(5);
    // Dismissing this guide starts the next step, which highlights primaryGuideView.
    builder.setVisibilityListener(new PrimaryGuideListener(activity));
    builder.addComponent(new RecyclerGuideComponent());
    builder.build().show(activity);
  }


  public RecyclerGuideListener(HomeActivity activity) {
    this.activity = activity;
  }

}
