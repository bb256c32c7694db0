/*
 * Draws a faint filled rectangle from the left edge across a fraction of the view's width, using
 * the sizes stored by onSizeChanged; setProgress stores the fraction and asks for a redraw.
 */
package com.ralrenor.doctortodo.patient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgressBar extends View {
    public Paint paint = new Paint();
    public int viewWidth, viewHeight;
    public float progress;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 400 and progress 0.25 the fill spans 100 pixels; before the first size change
        // both sizes are 0 and nothing shows.
        canvas.drawRect(0, 0, viewWidth * progress, viewHeight, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setColor(int color) {
        paint.setColor(color);
        paint.setAlpha(20);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();        // 刷新onDraw函数
    }
}
