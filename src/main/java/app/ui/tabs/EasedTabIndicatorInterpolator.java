package app.ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import app.ui.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import animation.Interpolation;

/**
 * Moves the tab indicator's edges with sine easing, so one edge leads the other.
 */
public class EasedTabIndicatorInterpolator extends TabIndicatorInterpolator {
	
    @Override
    public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float offset, @NonNull Drawable indicator) {
        RectF startIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);

        float leftFraction;
        float rightFraction;
        // Equal left edges take the else branch.
        if (startIndicator.left < endIndicator.left) { // Moving right: the right edge leads.
            leftFraction = easeInSine(offset);
            rightFraction = (float) Math.sin(offset * Math.PI / 2);
        } else { // Moving left: the left edge leads.
            leftFraction = (float) Math.sin(offset * Math.PI / 2);
            rightFraction = easeInSine(offset);
        }

        // Only left and right move. The top and bottom keep the drawable's current bounds, and the
        // float edges are truncated to int.
        indicator.setBounds(
                Interpolation.lerp((int) startIndicator.left, (int) endIndicator.left, leftFraction),
                indicator.getBounds().top,
                Interpolation.lerp((int) startIndicator.right, (int) endIndicator.right, rightFraction),
                indicator.getBounds().bottom);
    }

    /**
     * Eases in along a quarter cosine curve.
     */
    public static float easeInSine(@FloatRange(from = 0.0, to = 1.0) float animationProgress) {
        return (float) (1 - Math.cos(animationProgress * Math.PI / 2));
    }
	
}
