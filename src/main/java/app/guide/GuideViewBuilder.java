package app.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up one step of the first-run guide: the view to highlight, the mask's alpha (0-255), the
 * highlight's shape, corner radius and padding (px), the tips shown beside it and the listener told
 * when the step shows and when a tap dismisses it. build() gives the Guide to show.
 */
public class GuideViewBuilder {
    public static final int ROUND_RECT = 0;
    public static final int CIRCLE = 1;

    public View targetView;
    public int alpha = 150;
    public int highlightShape = ROUND_RECT;
    public int highlightCorner;
    public int highlightPadding;
    public VisibilityListener visibilityListener;
    public final List<Component> components = new ArrayList<>();

    public interface VisibilityListener {
        void onShown();

        void onDismiss();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setHighlightShape(int highlightShape) {
        this.highlightShape = highlightShape;
    }

    public void setHighlightCorner(int highlightCorner) {
        this.highlightCorner = highlightCorner;
    }

    public void setHighlightPadding(int highlightPadding) {
        this.highlightPadding = highlightPadding;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    public Guide build() {
        return new Guide(this);
    }
}
