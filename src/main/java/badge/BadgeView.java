/*
 * Turns a TextView into a small white count badge pinned to a corner of a target view. The
 * constructor styles the text, then takes the target out of its parent and puts a FrameLayout in
 * its place, at the same index and with the same layout params, stacking the target and the badge
 * inside it. setBadgeBackgroundColor and setBadgePosition restyle the badge afterwards, and show
 * makes it visible.
 */
package badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * A small round count badge over a corner of another view (the todo button of the patient
 * screen). The target is wrapped in a FrameLayout that holds it and the badge; the badge starts
 * hidden until show().
 */
public class BadgeView extends TextView {
    public static final int MODE_DEFAULT = 0;
    public boolean shown = false;

    public BadgeView(Context context, View target) {
        super(context);
        // The 20dp minimum keeps the badge round for one digit, and the side padding widens it for
        // longer counts.
        int size = SizeUtils.dp2px(20);
        setMinWidth(size);
        setMinHeight(size);
        setPadding(SizeUtils.dp2px(5), 0, SizeUtils.dp2px(5), 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setVisibility(View.GONE);

        // The target must already sit in a ViewGroup, because its parent, index and params are
        // read from there.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // A view can have only one parent, so the target is removed before it is added to the
        // container.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // The 10dp radius is half of the 20dp minimum height, so one digit makes a circle and
        // wider text makes a pill.
        background.setCornerRadius(SizeUtils.dp2px(10));
        background.setColor(color);
        setBackground(background);
    }

    // 1 top left, 2 top right, 3 bottom left, 4 bottom right
    public void setBadgePosition(int position) {
        // These are FrameLayout params because the constructor always adds the badge to the
        // FrameLayout container.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Worked cases: 1 gives TOP|START, 2 gives TOP|END, 3 gives BOTTOM|START and 4 gives
        // BOTTOM|END. Values outside 1 to 4 still map, for example 0 gives TOP|END and 5 gives
        // BOTTOM|START.
        params.gravity = (position <= 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 1 ? Gravity.START : Gravity.END);
        setLayoutParams(params);
    }

    public void show(boolean animate, int mode) {
        setVisibility(View.VISIBLE);
        // shown records that show has run, whether or not the fade is used.
        shown = true;
        if (animate) {
            // The fade runs from transparent to opaque over 200 ms.
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            startAnimation(fadeIn);
        }
    }
}
