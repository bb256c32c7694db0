package app.navigation;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import app.context.ActivityUtils;

import com.google.android.material.navigation.NavigationView;

/**
 * Recomputes on every layout pass whether the top and bottom inset foregrounds are drawn, from the
 * view's screen position and the host window.
 */
public class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    @Override
    public void onGlobalLayout() {
        this.navigationView.getLocationOnScreen(this.navigationView.j);
        // A screen y of 0 means the view starts at the very top of the screen.
        boolean isTop = this.navigationView.j[1] == 0;
        // Only on a change, so repeated layout passes do not repeat the c() call.
        if (this.navigationView.g_3.v != isTop) {
            this.navigationView.g_3.v = isTop;
            this.navigationView.g_3.c();
        }
        navigationView.setDrawTopInsetForeground(isTop && navigationView.m);
        Activity activity = ActivityUtils.getActivity(navigationView.getContext());
        // Without an activity, the bottom setting keeps its previous value.
        if (activity != null) {
            boolean matchParent = activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight();
            boolean windowTransparent = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            // Drawn only when the view is as tall as the content area and the navigation bar
            // colour has nonzero alpha.
            navigationView.setDrawBottomInsetForeground(matchParent && windowTransparent && navigationView.n);
        }
    }

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }
}
