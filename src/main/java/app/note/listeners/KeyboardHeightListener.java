/*
 * Infers the soft keyboard height from changes in the window's visible display frame on each
 * global layout pass. The first pass stores the visible height in the activity as a baseline. The
 * first later pass with a different height derives the keyboard height once and uses it to size
 * the attribute panel. Every height change then updates the stored height.
 */
package app.note.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ralrenor.doctortodo.note.NoteActivity;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NoteActivity activity;
   /**
     * 监听软键盘弹出/隐藏事件，获取键盘高度
     */
    public KeyboardHeightListener(NoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);    // 显示界面尺寸

        int visibleHeight = r.height();
        // A stored height of 0 means no baseline has been taken yet.
        if( activity.lastVisibleHeight == 0) {
            activity.lastVisibleHeight = visibleHeight;
            System.out.println("Keyboard: 原始窗口高度:" + activity.lastVisibleHeight);
        } else if( activity.lastVisibleHeight !=  visibleHeight) {
            System.out.println("Keyboard: 高度变化 mWindowHeight:" + activity.lastVisibleHeight
                    + ", height:" + visibleHeight);
            if( activity.lastKeyboardHeight == 0) {
                // This is computed only while it is still 0, so later changes keep the first
                // value. For example, a baseline of 2000 px shrinking to 1200 px gives 800 px, and
                // the panel height becomes 640 px, with the int cast dropping any fraction.
                activity.lastKeyboardHeight = activity.lastVisibleHeight - visibleHeight;
                System.out.println("Keyboard: 键盘高度 = " + activity.lastKeyboardHeight);

                // 设置属性面板的 layoutparams height 为键盘高度的 0.8 倍
                // 设置属性面板的 layoutparams width 为 MATCH_PARENT
                ViewGroup.LayoutParams params = activity.attrLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) (activity.lastKeyboardHeight * 0.8);
                activity.attrLayout.setLayoutParams(params);
                activity.rootLayout.requestLayout();
            }
            activity.lastVisibleHeight = visibleHeight;
        }
    }
}
