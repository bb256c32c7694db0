/*
 * show builds a MaskView, adds each tip to it and attaches it over the window's decor view. The
 * mask's onLayout works out the hole in its own coordinates and stacks the tips; onDraw paints the
 * dark layer around that hole. A click on the mask calls dismiss, which detaches it and notifies
 * the builder's listener.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One shown step of the first-run guide: a dark mask over the whole window with a hole at the
 * target view and the tips below the target (above it when it sits in the lower half). A tap
 * anywhere removes it and tells the listener, which may show the next step. Without a target the
 * mask has no hole and the tips sit in the middle.
 */
public class Guide {
    public final GuideViewBuilder builder;
    /**
     * This is set by show; dismiss reads it, so show must run first.
     */
    public MaskView maskView;

    public Guide(GuideViewBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            // Tips are added in builder order, and onLayout stacks them away from the hole in that
            // same order.
            maskView.addView(component.getView(inflater), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onShown();
        }
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) maskView.getParent();
        // A second tap or call after removal returns here, so onDismiss fires once per show.
        if (parent == null) {
            return;
        }
        parent.removeView(maskView);
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onDismiss();
        }
    }

    public class MaskView extends FrameLayout implements View.OnClickListener {
        public final RectF hole = new RectF();
        public final Path path = new Path();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this line the mask would never be
            // painted.
            setWillNotDraw(false);
            // Being clickable over the whole window, the mask also takes taps that would otherwise
            // reach the views beneath.
            setOnClickListener(this);
            // The builder's alpha is read once here, so changing it later does not affect a mask
            // already built.
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        @Override
        public void onClick(View v) {
            dismiss();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            View target = builder.targetView;
            int width = right - left;
            int height = bottom - top;
            if (target != null) {
                int[] targetPos = new int[2];
                int[] ownPos = new int[2];
                target.getLocationInWindow(targetPos);
                getLocationInWindow(ownPos);
                // Subtracting the mask's own window offset puts the hole in mask coordinates: a
                // target at 40,300 and a mask at 0,0 give 40,300.
                float x = targetPos[0] - ownPos[0];
                float y = targetPos[1] - ownPos[1];
                int pad = builder.highlightPadding;
                // With padding 8, a 100x50 target at 40,300 gives a hole from 32,292 to 148,358.
                hole.set(x - pad, y - pad, x + target.getWidth() + pad, y + target.getHeight() + pad);
            } else {
                // With no target the hole has zero size at the centre, so the tips anchor on the
                // middle of the mask.
                hole.set(width / 2f, height / 2f, width / 2f, height / 2f);
            }
            // A hole in the upper half stacks the tips downward from 16px below it; otherwise they
            // stack upward from 16px above it.
            boolean below = hole.centerY() < height / 2f;
            float tipY = below ? hole.bottom + 16 : hole.top - 16;
            for (int i = 0; i < getChildCount(); i++) {
                View tip = getChildAt(i);
                int w = tip.getMeasuredWidth();
                int h = tip.getMeasuredHeight();
                // Each tip is centred on the hole and clamped to the mask's width; a tip wider
                // than the mask is pinned at 0.
                int tipLeft = (int) Math.max(0, Math.min(width - w, hole.centerX() - w / 2f));
                int tipTop = (int) (below ? tipY : tipY - h);
                tip.layout(tipLeft, tipTop, tipLeft + w, tipTop + h);
                // Each following tip moves by the last one's height, so the tips do not overlap.
                tipY = below ? tipY + h : tipY - h;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // Even-odd fill leaves the area covered by both shapes unpainted, which cuts the hole
            // out of the full rectangle.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (builder.targetView != null) {
                if (builder.highlightShape == GuideViewBuilder.CIRCLE) {
                    // The diameter is the hole's larger side: a 116x66 hole gets a radius of 58,
                    // reaching its left and right edges.
                    path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(hole, builder.highlightCorner, builder.highlightCorner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
